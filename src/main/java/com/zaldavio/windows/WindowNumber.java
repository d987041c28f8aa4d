/*
 * Quantity picker for an item. set_max sets the upper bound, starts index at that bound and stores
 * the unit price and the item. update must not run before set_max, because Left and Right read
 * item.maxStack. update steps index by 1 with Up and Down and by a whole stack with Right and
 * Left, then clamps it to [1, max]. render shows the chosen count and max, plus the total cost
 * when type is 1, inside a fixed 64x64 frame.
 */
package com.zaldavio.windows;

import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.items.Item;
import com.zaldavio.manager.InputManager;

public class WindowNumber extends Window{
	public int x;
	public int y;
	private int width;
	private int height;
	public boolean visible;
	public boolean active;
	public int max;
	public int index;
	public int price;
	private SpriteSheet windowskin;
	public int type;
	private Item item;

	public WindowNumber(int xx,int yy){

		this.x=xx;
		this.y=yy;
		this.windowskin=new SpriteSheet("graphics/windowskin.png",8,8);
		
		this.width=64;
		this.height=64;
	}
	
	public void set_max(int i,int price,Item item){
		this.max=i;
		this.index=i;
		this.price=price;
		this.item=item;
	}

	public void update(){
			if(InputManager.keyRepeat(InputManager.Key_Down)){
				this.index-=1;
				SoundD sound=new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
			// With max 25 and maxStack 10, Right from 20 reaches 30 and is capped to 25; Left from
			// 5 gives -5, clamped to 0 and then raised to 1 below.
			if(InputManager.keyRepeat(InputManager.Key_Right)){
				this.index+=this.item.maxStack;
				if(index>max)
					index=max;
				SoundD sound=new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
			if(InputManager.keyRepeat(InputManager.Key_Left)){
				this.index-=this.item.maxStack;
				if(index<0)
					index=0;
				SoundD sound=new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
			if(InputManager.keyRepeat(InputManager.Key_Up)){
				this.index+=1;
				SoundD sound=new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
			
			// The order of the two clamps matters: when max is below 1 the second wins, so max 0
			// leaves index at 0.
			if(this.index<1){
				this.index=1;
			}
			if(this.index>max){
				this.index=max;
			}
	}
	
	/**
	 * The border is drawn after the numbers, so frame tiles land on top of anything that overlaps
	 * the edge.
	 */
	public void render(Graphics g) {
		draw_back(g);
		
		g.draw_number(this.x+8, this.y+16, this.index, 2, false);		
		g.draw_number(this.x+36, this.y+16, this.max, 2, false);
		// Total cost is price*index, e.g. unit price 15 times 4 gives 60.
		if(this.type==1)
			g.draw_number(this.x+24, this.y+8, this.price*this.index, 3, false);
		
		draw_border(g);
	}
	
	public void draw_back(Graphics g){
		// As in the other windows, y is the vertical centre: the fixed 64 px height gives 8 rows
		// starting at y-34.
		int y=this.y-this.height/2-2;
		for(int i=0;i<this.width/8;i++){
			for(int j=0;j<this.height/8;j++){
				g.drawImage(windowskin.getSprite(1, 1), this.x+i*8,y+j*8);
			}
		}
	}
	
	/**
	 * Corner and side tiles come from sheet columns 0 and 2, and inner columns get only top and
	 * bottom rows, leaving the middle from draw_back.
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
}
