/*
 * Drives a world-map enemy that chases the player one tile at a time. x and y hold the target tile
 * and rx, ry the drawn pixel position. update() slides rx, ry towards that tile at 2 pixels per
 * call, and picks a new step only once both are settled. Reaching the player's tile switches the
 * game to a freshly seeded ScreenOut encounter, and after enough settled updates the delete flag
 * is raised.
 */
package au.com.obmevel.mode7;

import com.TalroNor.game.ScreenMap;
import com.TalroNor.game.ScreenOut;
import com.TalroNor.game.ScreenWorldMap;
import com.badlogic.gdx.math.Vector2;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;

import java.util.Random;

public class OverWorldEnemy {

	public int x;
	public int y;
	public int rx;
	public int ry;
	public boolean move;
	public int dir;
	public int wait;
	public Vector2 position;
	public int frame;
	private int wait_move;
	private ScreenWorldMap screen;
	private SpriteSheet sprites;
	private int type = 0;
	public boolean delete;
	private int wait_delete;
	
	public OverWorldEnemy(ScreenWorldMap screen) {
		this.screen = screen;
		position = new Vector2();
		sprites = new SpriteSheet("graphics/characters/overworld.png", 16,16);
	}
	
	public void render(Graphics g, int dx, int dy) {
		frame++;
		// Column (frame / 10) % 2 flips every 10 calls; the row is type, which stays 0.
		g.drawImage(sprites.getSprite((frame / 10) % 2, type), rx - dx, ry - dy);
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
		int SPEED = 2;
		// rx starts as a multiple of 16 and moves 2 pixels per call, so it lands exactly on x * 16
		// after 8 calls per tile; the early return keeps the chase step from running mid-slide.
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
		wait_move--;

		// step one tile towards the player on each axis
		if(!move && wait_move <= 0) {
			// Both axes may step in the same turn, giving a diagonal move that is then slid out x
			// first, then y.
			if(screen.player.x > x) { 
				if(passable(x + 1, y)) x += 1;
			}
			else if(screen.player.x < x) { 
				if(passable(x - 1, y)) x -= 1;
			}
			if(screen.player.y > y) {
				if(passable(x, y + 1)) y += 1;
			}
			else if(screen.player.y < y) { 
				if(passable(x, y - 1)) y -= 1;
			}
			wait_move = 30;
		}
	
		// caught the player: start a random encounter map
		if(x == screen.player.x && y == screen.player.y) {
			
			screen.enemies.clear();
			screen.gameTower.inScreenMap = 1;
			// A fresh unseeded Random gives each encounter its own seed.
			long seed_out = new Random().nextLong();
			screen.gameTower.screenOut = new ScreenOut(screen.gameTower, seed_out);
			ScreenMap.player.warpTo(120, 80);
			ScreenMap.player.screenMap = screen.gameTower.screenOut;
			screen.gameTower.changeScreen(screen.gameTower.screenOut);
		}
		
		// This counts only updates where the enemy was settled, so delete is set on the 129th such
		// update.
		wait_delete++;
		if(wait_delete > 128) {
			delete = true;
			
		} 
	}
	
	public boolean passable(int x ,int y) {
		if(x < 0 || x >= screen.wm.width || y < 0 || y >= screen.wm.height) return false;
		if(screen.wm.data[x][y] >= 3) return true;
		else return false;
	}
	
	private boolean can_move() {
		if(x*16 == rx && y*16 == ry) return true;
		else return false;
	}
	public void warps(int x, int y) {
		// Takes pixel coordinates and snaps down to the tile: warps(40, 20) gives tile (2, 1) with
		// rx, ry = 32, 16.
		this.x = x / 16;
		this.y = y / 16;
		rx = this.x * 16;
		ry = this.y * 16;
		position.set(rx + 8, ry);
	}	
}
