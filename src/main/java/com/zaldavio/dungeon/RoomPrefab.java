/*
 * Builds a room's tile grid, either from a fixed table or by seeded random generation, and turns
 * its placeholder markers into final tiles and breakable objects. The seeded constructor walls the
 * border, drops wall blobs and breakable blobs, and leaves the center marked. finish() then
 * replaces the markers, merges 2 by 2 wall groups and scatters floor decoration, drawing from the
 * same Random, so the result depends on the seed and on call order. isPassable decides which
 * resulting ids block movement.
 */
package com.zaldavio.dungeon;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.zaldavio.objects.GameBreakable;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fixed 15 by 11 room. Tile ids 18 mark walls and blobs, -1 marks the center, and -2 marks a
 * breakable; finish() resolves these markers into real tiles and objects.
 */
public class RoomPrefab extends Room {
	
	public RoomPrefab() {
		super(null, 0,0,0L,null);
		// A fall in the pond ends where ScreenOut.enter places the player.
		start_x = 112;
		start_y = 88;
		
		// Indexed as tile_id[x][y], giving 15 columns of 11 rows.
		tile_id = new int[][] {
				{22,24,21,25,22,24,21,24,21,25,30},
				{21,25,22,24,21,25,22,25,30,21,25},
				{30,21,24,31,22,14,2,24,31,30,21},
				{25,22,25,22,0,0,15,25,22,25,22},
				{21,24,21,14,0,0,0,0,2,24,21},
				{22,25,22,0,0,0,0,6,6,25,22},
				{7,4,2,0,0,0,10,7,7,7,17},
				{7,4,2,1,0,0,0,3,17,7,7},
				{21,24,21,2,0,6,16,39,36,24,21},
				{30,31,22,2,10,23,4,40,37,25,31},
				{25,30,21,24,21,8,0,0,24,21,25},
				{24,31,22,25,22,2,24,21,25,22,24},
				{25,22,24,21,24,21,25,22,24,21,25},
				{24,21,25,22,25,22,24,21,25,30,21},
				{25,22,24,21,24,21,25,22,24,31,22}
		};
		
		objects = new ArrayList<>();
		
		// Reads the first layer of the map file and prints its ids minus one as a Java array
		// literal in the same shape as the table above; the table itself is not changed by this.
		TiledMap tiledMap = new TmxMapLoader().load("sans-titre.tmx");
		TiledMapTileLayer layer = (TiledMapTileLayer) tiledMap.getLayers().get(0);
		
		System.out.print("{");
		for (int i = 0; i < 15; i++) {
			System.out.print("{");
			for (int j = 0; j < 11; j++) {
				System.out.print(layer.getCell(i, j).getTile().getId()-1) ;
				if (j < 10)
					System.out.print(",");
			}
			System.out.print("}");
			if (i < 14)
				System.out.print(",");
			System.out.println("");
		}
		tiledMap.dispose();
		
		System.out.print("}");
	}

	public RoomPrefab(ScreenMap sm, Long seed) {		
		super(null, 0,0,seed,null);
		this.screenMap = sm;
		
		rand = new Random(seed);
		
		int width = ScreenMap.WIDTH;
		int height = ScreenMap.HEIGHT;
		
		tile_id = new int[width][height];
		
		// Marking the center -1 keeps it out of every blob, because blobs only start on tiles
		// still 0 and only fill tiles still 0.
		tile_id[width/2][height/2] = -1;
		
		boolean placed;
		int size;
		int tryX, tryY;
		int pX, pY;
		
		for (int i = 0; i < width ; i++) {
			for (int j = 0; j < height; j++) {
				// Each border cell still 0 becomes wall 18. A quarter of them also grow into a 2
				// by 2 block, toward +x,+y when that fits and otherwise toward -x,-y.
				if ((i == 0 || i == width-1 || j == 0 || j == height-1) && tile_id[i][j] == 0) {
					tile_id[i][j] = 18;
					if (rand.nextFloat() < 0.25f) {
						if(i+1>=0&&j+1>=0&&i+1<width&&j+1<height) {
							tile_id[i][j] = 18;
							tile_id[i+1][j] = 18;
							tile_id[i][j+1] = 18;
							tile_id[i+1][j+1] = 18;
						} else if(i-1>=0&&j-1>=0&&i-1<width&&j-1<height) {
							tile_id[i][j] = 18;
							tile_id[i-1][j] = 18;
							tile_id[i][j-1] = 18;
							tile_id[i-1][j-1] = 18;
						}
					}
				}
			}
		}

		// Places one or two wall blobs. The while loop redraws a random cell until it lands on a 0
		// tile, so at least one must remain.
		int nbBlobs = rand.nextInt(2) + 1;
		for(int i = 0; i < nbBlobs; i++) {
			placed = true;
			while (placed) {
				size = rand.nextInt(2) + 1;
				tryX = rand.nextInt(width);
				tryY = rand.nextInt(height);
				if (tile_id[tryX][tryY] == 0) {
					placed = false;
					if (size == 1) {
						tile_id[tryX][tryY] = 18;
					} else {
						// Math.cos takes radians, so j steps through 360 whole radians. With size
						// 2, k is only 0 or 1, and only j = 0 truncates to a nonzero offset, so
						// the blob covers the start tile plus the one at x+1.
						for (int j = 0; j < 360; j++) {
							for(int k = 0; k < size; k++) {
								pX = (int)(Math.cos(j) * k) + tryX;
								pY = (int)(Math.sin(j) * k) + tryY;
								if (pX >= 0 && pX < width && pY >= 0 && pY < height)
									if (tile_id[pX][pY] == 0)
										tile_id[pX][pY] = 18;
							}
						}
					}
				}
			}
		}
		
		// Places two or three blobs of size 2 or 3 marked -2, and each of these tiles later
		// becomes a breakable. Size 3 reaches offsets of up to 2 tiles wherever 2·cos or 2·sin is
		// at least 1 in magnitude.
		nbBlobs = rand.nextInt(2) + 2;
		for(int i = 0; i < nbBlobs; i++) {
			placed = true;
			while (placed) {
				size = rand.nextInt(2) + 2;
				tryX = rand.nextInt(width);
				tryY = rand.nextInt(height);
				if (tile_id[tryX][tryY] == 0) {
					placed = false;
					for (int j = 0; j < 360; j++) {
						for(int k = 0; k < size; k++) {
							pX = (int)(Math.cos(j) * k) + tryX;
							pY = (int)(Math.sin(j) * k) + tryY;
							if (pX >= 0 && pX < width && pY >= 0 && pY < height)
								if (tile_id[pX][pY] == 0)
									tile_id[pX][pY] = -2;
						}
					}
				}
			}
		}
		
		// Left empty here; finish() fills it.
		objects = new ArrayList<>();
	}
	
	/**
	 * It must run only once per room, because each call adds new breakables and redraws the floor.
	 */
	public void finish () {
		int width = ScreenMap.WIDTH;
		int height = ScreenMap.HEIGHT;
		
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				// Markers first become plain floor 0, so the decoration pass below can decorate
				// them too.
				if (tile_id[i][j] == -1) {
					tile_id[i][j] = 0;
				} else if (tile_id[i][j] == -2) {
					tile_id[i][j] = 0;
					// Breakables are placed in pixels at 16 per tile, so tile (3,4) gives (48,64).
					objects.add(new GameBreakable(null, i * 16, j * 16, 0, screenMap));
				}
			}
		}
		
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				if (tile_id[i][j] == 18) {
					// A wall whose right, lower and diagonal neighbours are also 18 becomes the
					// four-tile set 24, 25, 21, 22. The scan runs in increasing x, then y, so
					// those replaced tiles no longer match 18 and are not reused, and lone 18
					// tiles stay 18.
					if(i+1>=0&&j+1>=0&&i+1<width&&j+1<height&&tile_id[i+1][j] == 18&&tile_id[i][j+1] == 18&&tile_id[i+1][j+1] == 18) {
						tile_id[i][j] = 24;
						tile_id[i+1][j] = 25;
						tile_id[i][j+1] = 21;
						tile_id[i+1][j+1] = 22;
					} 
				} else if (tile_id[i][j] == 0) {
					// Makes up to three separate draws: 10% give 1, otherwise 15% give 2,
					// otherwise 20% give 14, and if none hit the tile stays 0.
					if (rand.nextFloat() < 0.1f)
						tile_id[i][j] = 1;
					
					else if (rand.nextFloat() < 0.15f)
						tile_id[i][j] = 2;
					
					else if (rand.nextFloat() < 0.2f)
						tile_id[i][j] = 14;
				}
			}
		}
		
	}

	@Override
	public boolean isPassable(int tileID) {
		// Ids 15 and up block movement except 17, so walls 18 and 21 to 25 block, while floor ids
		// 0, 1, 2 and 14 do not.
		if (tileID >= 15 && tileID != 17) {
			return false;
		} else {
			return true;
		}
	}
}
