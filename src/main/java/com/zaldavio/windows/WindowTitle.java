/*
 * One save-slot panel on the title screen. The constructor maps panel position i to save index 2-i
 * and fills a Save through SaveManager.preloadFile. render draws the background, then the save
 * summary or "Vide" when no save exists, then the border. The summary holds the file number,
 * level, HP, MP and gold, plus difficulty and endgame icons.
 */
package com.zaldavio.windows;

import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.manager.Save;
import com.zaldavio.manager.SaveManager;

public class WindowTitle extends Window{
	private int index=0;
	private int width;
	private int height;
	private SpriteSheet windowskin;
	public int x;
	public int y;
	private SpriteSheet items;
	private int hardcore=2;
	private boolean endgame=true;
	public Save save;

	public WindowTitle(int i){
		// Position 0 gets save index 2 at y=64 labelled "Fichier 3"; position 2 gets index 0 at
		// y=192 labelled "Fichier 1".
		this.index=2-i;
		this.save=new Save();
		this.save.index=index;
		SaveManager.preloadFile(this.save);
		this.x=24;
		this.y=i*64+64;
		// 24 by 7 tiles of 8 px give a 192x56 panel.
		this.width=24*8;
		this.height=7*8;
		this.windowskin=new SpriteSheet("graphics/windowskin.png",8,8);
		this.items=new SpriteSheet("graphics/items/icons.png",16,16);
	}

	public void render(Graphics g){
		draw_back(g);
		
		if(this.save.exist){
			g.draw_text(this.x+8,this.y+20,"Fichier "+(this.index+1));
			g.draw_text(this.x+8,this.y+10,"Niveau : "+save.level);
			g.draw_text(this.x+8,this.y+2,"PV : "+save.mHp);
			g.draw_text(this.x+8,this.y-8,"MP : "+save.mMp);
			g.draw_text(this.x+8,this.y-18,"Gold : "+save.gold);
		
			// Both flags are copied from the save on every render; hardcore 1 or 2 picks an icon
			// and other values draw none.
			this.hardcore=this.save.hardcore;
			this.endgame=this.save.endgame;
			
			if(this.hardcore==1)//Facile
				g.drawImage(this.items.getSprite(0, 12), this.x+this.width-24, this.y+4);
			else if(this.hardcore==2)//Difficile
				g.drawImage(this.items.getSprite(1, 12), this.x+this.width-24, this.y+4);
			// The endgame icon uses the same position and is drawn after, so it covers the
			// difficulty icon.
			if(this.endgame)// Endgame
				g.drawImage(this.items.getSprite(2, 12), this.x+this.width-24, this.y+4);
		}
		else{
			g.draw_text(this.x+8,this.y+20,"Vide");
		}
		draw_border(g);
	}
	
	public void draw_back(Graphics g){
		// With height 56, 7 rows are drawn starting at y-30, keeping y at the panel's vertical
		// centre.
		int y=this.y-this.height/2-2;
		for(int i=0;i<this.width/8;i++){
			for(int j=0;j<this.height/8;j++){
				g.drawImage(windowskin.getSprite(1, 1), this.x+i*8,y+j*8);
			}
		}
	}
	
	public void draw_border(Graphics g){
		int y=this.y-this.height/2-2;
		for(int i=0;i<this.width/8;i++){
			for(int j=0;j<this.height/8;j++){
				if(i==0){
					//Haut
					if(j==0){
						g.drawImage(windowskin.getSprite(0, 2), this.x, y);
					}
					//Bas
					else if(j==this.height/8-1){
						g.drawImage(windowskin.getSprite(0,0), this.x, y+j*8);
					}
					//Mililyeu
					else{
						g.drawImage(windowskin.getSprite(0,1), this.x, y+j*8);
					}
				}
				else if(i==this.width/8-1){
					//Haut
					if(j==0){
						g.drawImage(windowskin.getSprite(2, 2), this.x+(this.width-8), y);
					}
					//Bas
					else if(j==this.height/8-1){
						g.drawImage(windowskin.getSprite(2,0), this.x+(this.width-8), y+j*8);
					}
					//Mililyeu
					else{
						g.drawImage(windowskin.getSprite(2,1), this.x+(this.width-8), y+j*8);
					}
				}
				else{
					if(j==0){
						g.drawImage(windowskin.getSprite(1,2), this.x+i*8, y+j*8);
					}
					else if(j==this.height/8-1){
						g.drawImage(windowskin.getSprite(1,0), this.x+i*8, y+j*8);
					}
				}
			}
		}
	} 
}
