/*
 * Shows a shop keeper with a two-frame animation that switches every 15 render calls. Type 1 sells
 * one item, drawn with its price; the player buys it by facing the item and pressing A with enough
 * gold. Any other type opens the shop screen when the player faces the keeper and presses A.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.TalroNor.game.ScreenShop;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.items.Item;
import com.zaldavio.manager.InputManager;

public class GameShopKeeper extends GameObject {

	private SpriteSheet sprites;
	private int wait;

	public Item item;
	
	private SpriteSheet items;
	private int type;
	
	public GameShopKeeper(float x, float y, int type, Dungeon dungeon, ScreenMap map, Item item){
		super(dungeon, map);
		
		this.x = x;
		this.y = y;
		this.type = type;
		
		sprites = new SpriteSheet("graphics/characters/ShopKeeper.png",20,24);
		texture = sprites.getSprite(0, 0);
		wait = 0;
		
		items = new SpriteSheet("graphics/items/icons.png",16,16);
		
		this.item = item;
	}
	
	public void render(Graphics g, int dx, int dy){
		
		wait++;
		
		texture = sprites.getSprite((wait / 15) % 2	, 0);
			
		// Shifted 2 pixels left to centre the 20-pixel sprite on the 16-pixel hitbox.
		g.drawImage(texture, x+dx-2, y+dy);
		
		if(type == 1 && item != null){
			g.draw_number((int) (x+dx-6), (int)(y+dy-15), item.price,4,false);
			g.drawImage(items.getSprite(item.icon_index_x, item.icon_index_y), x+dx,y+dy - 9);
			}
		
	}
	
	public void update(){
		
		if(type == 1){
			if(ScreenMap.player.handbox().overlaps(itemHitbox())){
				if(InputManager.keyTrigger(InputManager.Key_A)){
					if(item != null){
							// Gold equal to the price is enough. Clearing item ends the sale and
							// hides the icon and price.
							if(GamePlayer.actor.gold >= item.price){
								GamePlayer.actor.gold-= item.price;
								GamePlayer.actor.add_item(item, 1);
								item = null;
							}
						}
					}
				}
			}else if (ScreenMap.player.handbox().overlaps(hitbox())){
				if(InputManager.keyTrigger(InputManager.Key_A)){
					
					ScreenShop shop = new ScreenShop(screenMap.gameTower);
					screenMap.gameTower.changeScreen(shop);
					
				}
				
			}
		
	}
	
	public boolean passable(){
		return false;
	}
	public void renderDebug(Graphics g){
		
	}
	public Rectangle itemHitbox(){
		Rectangle r = new Rectangle(x, y-15, 16,16);
		
		return r;
	}
	
	public Rectangle hitbox(){
		Rectangle r = new Rectangle(x, y, 16,16);
		
		return r;
	}
	
}
