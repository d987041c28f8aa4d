/*
 * A vertical command menu whose selection is driven by key input. Each frame the caller runs
 * update and then render. update moves the shared index with Up and Down, clamps it to the list,
 * and on B clears both active and visible. It does not check those flags itself, so the caller
 * decides when to call it. render draws an optional frame from 8x8 windowskin tiles, then the
 * labels, with a cursor beside the selected one. The height is derived as 20 px per command, and
 * changeCommands swaps the list and recomputes it.
 */
package com.zaldavio.windows;

import com.badlogic.gdx.graphics.Texture;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;

public class WindowCommand extends Window{
	private String commands[];
	private int x;
	private int y;
	/**
	 * When true, render draws the background and border before the labels; the constructor sets it
	 * to true.
	 */
	public boolean visible;
	public boolean active;
	public int index;
	private int width;
	private int height;
	private SpriteSheet windowskin;
	private Texture cursor;
	public boolean back;

	public WindowCommand(String cmds[],int x,int y,int width){
		back=true;
		this.commands=cmds;
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=cmds.length*20;
		
		this.windowskin=new SpriteSheet("graphics/windowskin.png",8,8);
		this.cursor=GraphicsManager.load("graphics/cursor.png");
	}

	public void render(Graphics g) {
		if(this.back){
			draw_back(g);
			draw_border(g);
		}
		
		// Row y is commands.length*6 + y - i*16, so entry 0 gets the largest y; with 3 commands
		// and y=100 the rows land at 118, 102 and 86.
		for(int i=this.commands.length-1;i>=0;i--){
			
			int w=8;
			// The selected label is shifted from x+8 to x+16, and the cursor is drawn at x+8, 6 px
			// below the label's y.
			if(this.index==i){
				w=16;
				g.drawImage(this.cursor,this.x+8,this.commands.length*6+this.y-i*16-6);
			}
			
			g.draw_text(this.x+w,this.commands.length*6+this.y-i*16,this.commands[i]);
		}
	}
	
	public void update(){
			// Down and Up are both tested in one call, so pressing both leaves index unchanged but
			// plays the sound twice.
			if(InputManager.keyRepeat(InputManager.Key_Down)){
				this.index+=1;
				SoundD sound=new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
			if(InputManager.keyRepeat(InputManager.Key_Up)){
				this.index-=1;
				SoundD sound=new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
			if(InputManager.keyRepeat(InputManager.Key_B)){
				SoundD sound=new SoundD("sound/Sound/select_cancel.wav");
				sound.play();
				this.active=false;
				this.visible=false;
			}
			
			// The clamps run after all keys, keeping index in [0, length-1]; with an empty list
			// the second clamp leaves it at -1.
			if(this.index<0){
				this.index=0;
			}
			if(this.index>=this.commands.length){
				this.index=this.commands.length-1;
			}
	}
	
	public void draw_back(Graphics g){
		// y is treated as the vertical centre: with 3 commands the height is 60, giving 7 rows of
		// 8 px starting at y-32, since integer division drops the leftover 4 px.
		int y=this.y-this.height/2-2;
		for(int i=0;i<this.width/8;i++){
			for(int j=0;j<this.height/8;j++){
				g.drawImage(windowskin.getSprite(1, 1), this.x+i*8,y+j*8);
			}
		}
	}
	
	/**
	 * Tile column 0 of the sheet frames the first column and tile column 2 the last. Inner columns
	 * get only their first and last rows, so the middle stays as draw_back left it.
	 */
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

	/**
	 * index is not reset here; until the next update clamps it, an index past the new length
	 * highlights no entry.
	 */
	public void changeCommands(String[] str) {
		this.commands=str;
		this.height=str.length*20;
	}
}
