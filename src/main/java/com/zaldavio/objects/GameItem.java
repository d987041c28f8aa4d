/*
 * A pickup that is either an Item or a coin or heart value. It hops on spawn and is collected once
 * near the ground when the player's hitbox or weapon overlaps it. Collecting erases it and then
 * applies its effect in activate, which plays a sound and either adds the item or applies the
 * value to GamePlayer.actor.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.items.Item;

public class GameItem extends GameObject{
	private Item item;
	private SpriteSheet spriteSheet;
	
	private int gold;
	/**
	 * dest is the spawn point itself, so the hop has no horizontal target; jump() zeroes jump_h,
	 * which is then set to 5 so the pickup starts off the ground.
	 */
	public GameItem(Dungeon d,Item i,float ix,float iy,ScreenMap s){
		super(d,s);
		item=i; 
		spriteSheet = new SpriteSheet("graphics/items/icons.png",16,16);
		texture=spriteSheet.getSprite(item.icon_index_x, item.icon_index_y);
		x=ix;
		y=iy;
		dest_x = x;
		dest_y = y;
		d_jump = 16;
		jump();
		jump_h=5;
	}
	
	/**
	 * i is a value code: -1 is a heart, 0 and 1 are coins, and any other value uses the third coin
	 * sprite.
	 */
	public GameItem(Dungeon d,int i,float ix,float iy,ScreenMap s){
		super(d,s);
		item=null; 
		gold = i;
		spriteSheet = new SpriteSheet("graphics/items/icons.png",16,16);
		if(gold == -1){
			texture=spriteSheet.getSprite(0,13);
		}else if(gold == 0){
			texture=spriteSheet.getSprite(0,15);
		}else if(gold == 1){
			texture=spriteSheet.getSprite(1,15);
		}else{
			texture=spriteSheet.getSprite(2,15);
		}
		x=ix;
		y=iy;
		dest_x = x;
		dest_y = y;
		d_jump = 16;
		jump();
		jump_h=5;
	}
	
	 @Override
		public void update(){
		 // Only collectable once it has dropped to a height of 4 or lower.
		 if(jump_h<=4 ){
			 if(hitbox().overlaps(ScreenMap.getPlayer().hitbox())){
					erase();
					activate();
			  }else if(ScreenMap.getPlayer().weapon != null && ScreenMap.getPlayer().weapon.hitbox().overlaps(hitbox())){
				  erase();
				  activate();
			  }
		 }
		  if(jump){
			 update_jump();
		 }
	}
	 
	 private void activate(){
		 if(item != null){
			 GamePlayer.actor.add_item(item,1);
			 SoundD sound = new SoundD("sound/Sound/Oracle_Get_Item.mp3");
	    	 sound.play();
		 }else{
			 if(gold == -1){
				 SoundD sound = new SoundD("sound/Sound/Oracle_Get_Heart.mp3");
		    	 sound.play();
			 }else{
				 SoundD sound = new SoundD("sound/Sound/Oracle_Get_Rupee.mp3");
		    	 sound.play();
			 }
			 // -1 heals 12; 0 adds 1 gold, 1 adds 5, and any other code adds 20.
			 if(gold == -1){
				 GamePlayer.actor.heal(12);
			 }else if(gold == 0){
				 GamePlayer.actor.gold++;
			 }else if(gold == 1){
				 GamePlayer.actor.gold+=5;
			 }else{
				 GamePlayer.actor.gold+=20;
			 }
		  }
	}

	public void render(Graphics g,int sx,int sy){
		// The if applies only to the shadow line, so the sprite is always drawn, lifted by jump_h.
		if(jump_h > 0)
			   g.drawImage(shadowTexture, x+sx, y+sy);
			  g.drawImage(texture, x+sx, y+sy+jump_h);
	 }
	
	 @Override
		public void renderDebug(Graphics g){
	 }

	 @Override
	public Rectangle hitbox(){
		  Rectangle r;
		  r = new Rectangle(x+2,y+2,12,12);
		  return r;
	 }
	 
	 @Override
	 public boolean passable(){
		  return true;
	 }
	}
