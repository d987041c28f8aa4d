/*
 * Moves the player's world-map avatar from key input and triggers screen changes on special tiles.
 * Each update reads the arrow keys only while the pixel position rx, ry sits exactly on tile x, y.
 * It then slides rx, ry 2 pixels per call towards the new tile and, once settled, checks the tile
 * under the hero. has_move is set by any step and cleared by a transition, so a transition does
 * not fire again while the hero stands still on such a tile.
 */
package au.com.obmevel.mode7;

import com.TalroNor.game.ScreenMap;
import com.TalroNor.game.ScreenOut;
import com.TalroNor.game.ScreenWorldMap;
import com.badlogic.gdx.math.Vector2;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.manager.InputManager;

public class OverWorldHero {

	public int x;
	public int y;
	public int rx;
	public int ry;
	public boolean move;
	public int dir;
	public int wait;
	public Vector2 position;
	public int frame;
	public boolean has_move;
	private ScreenWorldMap screen;
	private SpriteSheet sprites;
	
	public OverWorldHero(ScreenWorldMap screen) {
		this.screen = screen;
		position = new Vector2();
		sprites = new SpriteSheet("graphics/characters/Link.png", 16,16);
	}
	
	public void render(Graphics g, int dx, int dy) {
		frame++;
		g.drawImage(sprites.getSprite((frame / 10) % 2, dir), rx - dx, ry - dy);
	}
	
	public void warp(int x, int y) {
		this.x = x;
		this.y = y;
		rx = x * 16;
		ry = y * 16;
		position.set(rx + 8, ry);
	}
	
	public void draw() {
		if(move) {
			wait++;
			if(wait%5 == 0) frame = (frame+1)%2;
		}
		else {
			wait = 0;
			frame = 0;
		}
	}
	
	public void update() {
		move = false;
		// can_move() turns false as soon as one key changes x or y, so at most one step is taken
		// per settled update. A blocked key still sets dir, so with Left blocked and Up held the
		// sprite faces dir 3.
		if(InputManager.keyPress(InputManager.Key_Left) && can_move()) {
			dir = 1;
			if(passable(x - 1, y)) {
				has_move = true;
				x -= 1;
			}
		}
		if(InputManager.keyPress(InputManager.Key_Right) && can_move()) {
			dir = 2;
			if(passable(x + 1, y)) {
				has_move = true;
				x += 1;
			}
		}
		if(InputManager.keyPress(InputManager.Key_Down) && can_move()) {
			dir = 0;
			if(passable(x, y - 1)) {
				has_move = true;
				y -= 1;
			}
		}
		if(InputManager.keyPress(InputManager.Key_Up) && can_move()) {
			dir = 3;
			if(passable(x, y + 1)) {
				y += 1;
				has_move = true;
			}
		}
		int SPEED = 2;
		if(x * 16 != rx) {
			move = true;
			if(x * 16 > rx)
				rx += SPEED;
			if(x * 16 < rx)
				rx -= SPEED;
			position.set(rx + 8, ry);
			return;
		}
		if(y * 16 != ry) {
			move = true;
			if(y * 16 > ry)
				ry += SPEED;
			if(y * 16 < ry)
				ry -= SPEED;
			position.set(rx + 8, ry);
			return;
		}
		// tile 11: start point, leads to the outside map
		if(screen.wm.data[x][y] == 11 && has_move) {
			ScreenMap.player.warpTo(112, 80);
			screen.gameTower.inScreenMap = 1;
			screen.gameTower.screenOut = new ScreenOut(screen.gameTower);
			ScreenMap.player.screenMap = screen.gameTower.screenOut;
			screen.gameTower.changeScreen(screen.gameTower.screenOut);
			has_move = false;
		}
		// tile 9: tower, load the matching dungeon
		if(screen.wm.data[x][y] == 9 && has_move) {
			ScreenMap.player.warpTo(112, 80);
			screen.gameTower.inScreenMap = 0;
			has_move = false;
			int i = 0;
			// towers holds {index, x, y}. The loop keeps the last tower whose coordinates match
			// and leaves i at 0 if none does.
			for(int j = 0 ; j < 4 ; j++) {
				if(x == screen.wm.towers.get(j)[1] && y == screen.wm.towers.get(j)[2]) i = j;
			}
			System.out.println(i + " Tour");
			ScreenMap.donjon_id = i;
			screen.gameTower.screenMap.loadDungeon();
			ScreenMap.player.screenMap = screen.gameTower.screenMap;
			screen.gameTower.changeScreen(screen.gameTower.nextScreen());
		}
		// tile 10: cave, generate a new dungeon
		if(screen.wm.data[x][y] == 10 && has_move) {
			ScreenMap.player.warpTo(112, 80);
			screen.gameTower.inScreenMap = 0;
			has_move = false;
			// Unlike a tower, a cave builds a new dungeon instead of loading one by donjon_id.
			screen.gameTower.screenMap.createDungeon();
			ScreenMap.player.screenMap = screen.gameTower.screenMap;
			screen.gameTower.changeScreen(screen.gameTower.nextScreen());
		}
	}
	
	private boolean passable(int x ,int y) {
		// Cells off the map are blocked. Tile codes 3 and above are walkable, including the tower,
		// cave and start codes 9 to 11.
		if(x < 0 || x >= screen.wm.width || y < 0 || y >= screen.wm.height) return false;
		if(screen.wm.data[x][y] >= 3) return true;
		else return false;
	}
	
	private boolean can_move() {
		// True only when rx, ry sit exactly on the tile's corner, that is, when no slide is in
		// progress.
		if(x*16 == rx && y*16 == ry) return true;
		else return false;
	}
	
	public void warps(int x, int y) {
		this.x = x / 16;
		this.y = y / 16;
		rx = this.x * 16;
		ry = this.y * 16;
		position.set(rx + 8, ry);
	}
}
