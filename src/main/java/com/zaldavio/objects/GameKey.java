/*
 * A key whose type selects its column in the items sheet. It bobs up and down as it is drawn and
 * never blocks movement.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;

public class GameKey extends GameObject{
	private SpriteSheet sprites;
	public int type;
	private int wait;
	public GameKey(int i,int j,int t,Dungeon d,ScreenMap s){
		super(d,s);
		x=i;
		y=j;
		type=t;
		sprites = new SpriteSheet("graphics/items/items.png",16,16);
		texture=sprites.getSprite(type,0);
		wait = 0;
	}
	
	public void render(Graphics g,int sx,int sy){
		wait++;
		// wait / 5 is integer division, so the bob steps every 5 frames; the cosine adds an offset
		// between -2 and 2, plus a fixed 8 px drop.
		g.drawImage(texture, x+sx, y+sy+(float)(Math.cos(wait / 5)*2)+8);
	}
	
	public boolean passable(){
		return true;
	}
	
	public void renderDebug(Graphics g){
    }
	
	public Rectangle hitbox(){
		Rectangle r;
		// An 8 px wide box covering the sprite's full 16 px height.
		r = new Rectangle(x+4,y,8,16);
		return r;
	}


}
