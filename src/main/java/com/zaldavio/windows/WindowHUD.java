/*
 * Draws the bottom HUD strip each frame from the static player state in GamePlayer.actor and
 * ScreenMap.player; the window keeps only textures and the screen reference. It shows a backdrop
 * and the minimap, the shortcut item and its count, and the weapon icon. Key and gold counters
 * follow, then three 53 px bars for HP, MP and experience, one status label, and the big-key icon.
 * minimap stays null until refreshMap first runs, and render skips it while null or whenever
 * inScreenMap is not 0.
 */
package com.zaldavio.windows;

import com.TalroNor.game.GameScreen;
import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.objects.GamePlayer;

public class WindowHUD extends Window{
	public Texture minimap;
	private SpriteSheet items;
	public Texture backmap;
	public GameScreen screen;
	
	public WindowHUD(GameScreen gameScreen){
		super();
		this.screen=gameScreen;
		this.items=new SpriteSheet("graphics/items/icons.png",16,16);
		this.backmap=GraphicsManager.load("graphics/backmap.png");
	}
	
	public void render(Graphics g){
		int xm=6;
		int ym=180;
		
		g.drawImage(this.backmap,0f,176f);
		
		if(this.minimap!=null&&screen.gameTower.inScreenMap==0){
			g.drawImage(this.minimap,xm,ym);
		}
		
		// Each link is checked before use, and an empty shortcut (size 0) draws nothing; the count
		// is shown only for items that can stack (maxStack above 1).
		if(GamePlayer.actor.shortCut!=null&&GamePlayer.actor.shortCut.item!=null&&GamePlayer.actor.shortCut.size>0){
			int i=GamePlayer.actor.shortCut.item.icon_index_x;
			int j=GamePlayer.actor.shortCut.item.icon_index_y;
			
			g.drawImage(items.getSprite(i, j), 56f,182f);
			if(GamePlayer.actor.shortCut.item.maxStack>1)
				g.draw_number_white(58,182,GamePlayer.actor.shortCut.size,1,false);
		}
		
		// weapon_type 0 to 5 selects icon columns 0, 1, 2, 6, 4 and 7 in row 2 of the icon sheet;
		// any other value draws no weapon icon.
		if(GamePlayer.actor.weapon_type==0)//Epee
			g.drawImage(this.items.getSprite(0, 2), 56f,203f);
		else if(GamePlayer.actor.weapon_type==1)//Hache
			g.drawImage(this.items.getSprite(1, 2), 56f,203f);
		else if(GamePlayer.actor.weapon_type==2)//Lance
			g.drawImage(this.items.getSprite(2, 2), 56f,203f);
		else if(GamePlayer.actor.weapon_type==3)//Dague
			g.drawImage(this.items.getSprite(6, 2), 56f,203f);
		else if(GamePlayer.actor.weapon_type==4)//Baton
			g.drawImage(this.items.getSprite(4, 2), 56f,203f);
		else if(GamePlayer.actor.weapon_type==5)//Faucille
			g.drawImage(this.items.getSprite(7, 2), 56f,203f);
		
		g.draw_number(99,206,ScreenMap.player.little_key,3);

		g.draw_number(99,188,GamePlayer.actor.gold,3);
		
		int y=4;
		Color c;
		int life;
		
		// Multiplying before dividing keeps integer precision: Hp 30 of 120 gives 1590/120 = 13
		// px, and a full value gives the whole 53 px.
		life=53*GamePlayer.actor.Hp/GamePlayer.actor.mHp();
		// Channels are written as 0-255 values divided by 255 to fit the 0-1 float range of the
		// libGDX Color.
		c=new Color((float)232/255,(float)8/255,(float)24/255,1.f);
		g.draw_number(190,206+y,GamePlayer.actor.Hp,3);
		g.draw_number(214,206+y,GamePlayer.actor.mHp(),3);
		g.fill_rect(127,207+y,life,4,c);
		
		life=53*GamePlayer.actor.Mp/GamePlayer.actor.mMp();
		c=new Color((float)112/255,(float)168/255,(float)248/255,1.f);
		g.draw_number(190,197+y,GamePlayer.actor.Mp,3);
		g.draw_number(214,197+y,GamePlayer.actor.mMp(),3);
		g.fill_rect(127,198+y,life,4,c);
		
		life=53*GamePlayer.actor.exp/GamePlayer.actor.need_up;
		c=new Color((float)16/255,(float)164/255,(float)64/255,1.f);
		g.draw_number(190,188+y,GamePlayer.actor.exp,3);
		g.draw_number(214,188+y,GamePlayer.actor.need_up,3);
		g.fill_rect(127,189+y,life,4,c);
		
		if(GamePlayer.actor.statuts.isEmpty()){
			g.draw_text(127,182+y,"[NORMAL]");
		}
		else{
			// GamePlayer.statuts is a shared cursor into the status list; it resets to 0 when the
			// list has shrunk below it, and only that one status is shown. Codes 0-3 pick a label
			// and any other code shows "[]".
			if(GamePlayer.statuts>=GamePlayer.actor.statuts.size())
				GamePlayer.statuts=0;
			
			int i=GamePlayer.actor.statuts.get(GamePlayer.statuts);
			String s="[]";
			if(i==0){
				s="[BRULE]";
			}
			else if(i==1){
				s="[GELE]";
			}
			else if(i==2){
				s="[POISON]";
			}
			else if(i==3){
				s="[SOIN]";
			}
			
			g.draw_text(127,182+y,s);
		}
		
		if(ScreenMap.player.big_key)
			g.drawImage(this.items.getSprite(0, 14), 74f,191f);
	}

	/**
	 * Builds a new texture on every call and disposes the old one and the pixmap.
	 */
	public void refreshMap() {
		if(this.minimap!=null)
			this.minimap.dispose();
		Pixmap p=Graphics.create_minimap(8,-1);
		this.minimap=new Texture(p);
		p.dispose();
	}
}
