/*
 * A chest whose open() grants its content by type, plays a fanfare, calls removeChest on the room
 * and starts a 16-frame wait. While the wait runs, update swaps the chest texture for the matching
 * item icon and calls erase() when it reaches zero, and render shifts the icon vertically. The
 * gold field holds the coin amount for type 0 and an item id for types other than 10 and 11.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.items.Item;
import com.zaldavio.items.Items;

public class GameChest extends GameObject {

	public int type;
	
	private TextureRegion texture;
	private int gold;
	/**
	 * Frames left in the opening animation; zero means the chest is closed or finished.
	 */
	private int wait;
	
	private SpriteSheet spritesItem;
	
	public GameChest(int x,int y, int type,Dungeon dungeon,int item,ScreenMap screenMap) {
		super(dungeon, screenMap);
		this.x = x;
		this.y = y;
		this.type = type;
		this.gold = item;
		this.spritesItem = new SpriteSheet("graphics/items/icons.png",16,16);
		texture = new SpriteSheet("graphics/characters/Chest.png",16,16).getSprite(0, 0);
	}

	@Override
	public void render(Graphics g, int px, int py) {

		if(wait > 0){
			// The offset grows as wait falls: wait 16 gives 8 - 8 = 0, wait 1 gives 8 - 0 = 8
			// pixels.
			g.drawImage(texture, x+px, y+py+(8-wait/2));
		}else{
			g.drawImage(texture, x+px, y+py);
		}

	}

	@Override
	public void render(Graphics g) {
		render(g,0,0);
	}

	@Override
	public void update() {
		if(wait > 0){
			// For type 0, only amounts 1, 5 and 20 have an icon; any other amount keeps the chest
			// texture during the animation.
			if(type == 0){
				if(gold == 1){
					 texture = spritesItem.getSprite(0, 15);
				}else if(gold == 5){
					 texture = spritesItem.getSprite(1, 15);
				}else if(gold == 20){
					 texture = spritesItem.getSprite(2, 15);
				}
			}else if(type == 10){
				texture = spritesItem.getSprite(1, 14);
			}else if(type == 11){
				texture = spritesItem.getSprite(2, 14);
			}else{
				// The stored id is looked up in Items to find its icon cell.
				Item item = Items.get(gold);
	        	texture = spritesItem.getSprite(item.icon_index_x, item.icon_index_y);
			}
			wait--;	
			if(wait == 0){
				erase();
			}
		}
	}

	@Override
	public boolean passable() {
		return true;
	}

	@Override
	public void renderDebug(Graphics g) {

	}

	@Override
	public Rectangle hitbox() {
		// The box is 8 pixels wide, inset 4 pixels from each side of the 16-pixel cell.
		Rectangle r = new Rectangle(x+4,y,8,16);
		return r;
	}
	
	public void open(){
		// Requiring wait == 0 ignores repeated open() calls while the animation is still running.
		if(wait == 0){
			SoundD sound = new SoundD("sound/Sound/Oracle_Fanfare_Item.mp3");
			sound.play();
			if(type == 0){
				GamePlayer.actor.gold += gold;
				// removeChest takes 0 for coins and items, 1 for type 10 and 2 for type 11.
				screenMap.getRoom().removeChest(0);
			}else if(type == 10){
				ScreenMap.dungeon.map = true;
				dungeon.screenMap.windowHUD.refreshMap();
				screenMap.getRoom().removeChest(1);
			}else if(type == 11){
				ScreenMap.dungeon.boussole = true;
				screenMap.getRoom().removeChest(2);
			}else{
				Item item = Items.get(gold);
				GamePlayer.actor.add_item(item,1);	
				screenMap.getRoom().removeChest(0);

			}
			// This must be set last, so update starts the icon animation on the next frame.
			wait = 16;
		}
	}
}
