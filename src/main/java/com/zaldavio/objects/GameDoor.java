/*
 * A 16-pixel door tile drawn from the wall tileset, hidden while ScreenMap.test is true. Its type
 * sets both the sprite cell and, through type() and direction(), a group number and a facing.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;

public class GameDoor extends GameObject {

	private int type;
	private SpriteSheet sprites;
	public GameDoor(int x,int y, int type,Dungeon dungeon,ScreenMap screenMap) {
		super(dungeon, screenMap);
		this.x = x;
		this.y = y;
		this.type = type;
		// The tileset is read three cells wide, e.g. type 17 gives col 2 and row 5.
		int col = type % 3;
		int row = type /3;
		sprites = new SpriteSheet("graphics/tiles/walls.png",16,16);
		texture = sprites.getSprite(col,row);
		this.underAll = true;
	}

	@Override
	public void render(Graphics g, int px, int py) {
		if(!ScreenMap.test){
			g.drawImage(texture,x+px,y+py);
		}
	}

	@Override
	public void render(Graphics g) {
		render(g,0,0);
	}

	@Override
	public void renderDebug(Graphics g) {

	}

	@Override
	public Rectangle hitbox() {
		Rectangle r = new Rectangle(x,y,16,16);
		return r;
	}
	
	public int type(){
		// The ids come in blocks of four: 15-18 give 1, 21-24 give 2, 27-30 give 3 and 33-36 give
		// 4; any other id gives 0.
		int t = 0;
		if(type == 15 || type == 16 || type == 17 || type == 18){
			t = 1;
		}
		if(type == 21 || type == 22 || type == 23 || type == 24){
			t = 2;
		}
		if(type == 27 || type == 28 || type == 29 || type == 30){
			t = 3;
		}
		if(type == 33 || type == 34 || type == 35 || type == 36){
			t = 4;
		}
		return t;
	}
	
	public int direction(){
		// Within each block the ids map in order to 8, 6, 2, 4; e.g. type 23 gives 2. Ids outside
		// the blocks give 0.
		int result = 0;
		if(type == 17 || type == 23 || type == 29 || type == 35){
			result = 2;
		}else if(type == 18 || type == 24 || type == 30 || type == 36){
			result = 4;
		}else if(type == 16 || type == 22 || type == 28 || type == 34){
			result = 6;
		}else if(type == 15 || type == 21 || type == 27 || type == 33){
			result = 8;
		}
		return result;
	}
}
