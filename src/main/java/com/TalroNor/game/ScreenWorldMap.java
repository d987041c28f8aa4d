/*
 * Overworld screen. The constructor generates a world from the static seed, puts the hero on its
 * start tile and builds a minimap texture from the generated pixmap. Each frame, update() either
 * drives the open command window, which warps the hero to the start or a tower, or moves the hero,
 * spawns and updates enemies and handles the menu and scale keys. render() draws the 16-pixel tile
 * grid, enemies, hero and minimap with a scroll offset that follows the hero. make_screen writes
 * generated maps out as PNG files.
 */
package com.TalroNor.game;

import au.com.obmevel.mode7.OverWorldEnemy;
import au.com.obmevel.mode7.OverWorldHero;
import au.com.obmevel.mode7.WorldMapGeneration;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.windows.WindowCommand;

import java.util.ArrayList;
import java.util.Random;

public class ScreenWorldMap extends GameScreen{
	public Graphics graphics;
	
	public WorldMapGeneration wm;
	private Texture back;
	private int count;
	private SpriteSheet sprites;
	private OrthographicCamera camera;
	private int display_x = 0;
	private int display_y = 0;
	public OverWorldHero player;
	private Texture texture_map;
	public ArrayList<OverWorldEnemy> enemies;
	/**
	 * Frames left before the next enemy wave; starts at 64 and is reset to 128 to 191 after each
	 * wave.
	 */
	private int wait_spawn = 64;
	private WindowCommand window_commands;
	/**
	 * Read by the constructor, so it must be set before a ScreenWorldMap is built.
	 */
	public static long seed;
	/**
	 * Constructeur de base
	 */
	public ScreenWorldMap(GameTower g){
		gameTower = g;
		enemies = new ArrayList<OverWorldEnemy>();
		camera = new OrthographicCamera(240, 224);
		camera.position.set(240/2,224/2,0);
		camera.update();
		
		spriteBatch = new SpriteBatch();
		graphics = new Graphics(spriteBatch,new ShapeRenderer());
		back = GraphicsManager.load("graphics/tiles/back.png");
		System.out.println("Seed WM : " + seed);
		wm = new WorldMapGeneration(seed);
		sprites = new SpriteSheet("graphics/tiles/test.png", 16, 16);
		player = new OverWorldHero(this);
		player.warp(wm.startx, wm.starty);
		texture_map = new Texture(wm.pixmap);
		
		// Index 0 warps to the start tile, 1 to 4 to the matching entry of wm.towers, and 5 closes
		// the window.
		String[] s = {"Campement","Tour 1","Tour 2","Tour 3","Tour du Crepuscule","Retour"};
		window_commands = new WindowCommand(s, 8, 64, 160);
		window_commands.visible = false;
		window_commands.active = false;
	}

	public void render(){
		graphics.drawImage(back,0,0);
		for(int i=0; i<wm.width; i++){
			for(int j=0; j<wm.height; j++){
				// The cell value selects the sprite column in row 0 of the 16x16 tile sheet.
				int sx = wm.data[i][j];
				int sy = 0;
				int s = 16;
				graphics.drawImage(sprites.getSprite(sx, sy), i*s-display_x, j*s-display_y,s,s);
			}
		}
		
		// Centres the 16-pixel hero, then clamps the offset to the map; e.g. rx 40 gives 40-120+8
		// = -72, which is clamped to 0.
		display_x = player.rx - 240/2 + 16/2;
		display_y = player.ry - 240/2 + 16/2;
		if(display_x < 0){
			display_x = 0;
		}
		if(display_y < 0){
			display_y = 0;
		}
		if(display_x > wm.width*16 - 240-16){
			display_x = wm.width*16 - 240-16;
		}
		if(display_y > wm.height*16 - 240-16 + 32){
			display_y = wm.height*16 - 240-16 +32;
		}
		for(OverWorldEnemy e: enemies){
			e.render(graphics, display_x, display_y);
		}
		player.render(graphics, display_x, display_y);
		// Minimap drawn at the top left with negative height to flip the pixmap vertically.
		graphics.drawImage(texture_map, 0, texture_map.getHeight(), texture_map.getWidth(), -texture_map.getHeight());
		if(window_commands.visible){
			window_commands.render(graphics);
		}
	}
	public void update() {
		if(window_commands.active){
			window_commands.update();
			if(InputManager.keyTrigger(InputManager.Key_A)){
				SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Open.mp3");
				sound.play();
				if(window_commands.index == 0){
					player.warp(wm.startx, wm.starty);
				}else if(window_commands.index == 5){
					window_commands.active = false;
					window_commands.visible = false;
				}else if(window_commands.index >= 1){
					// Tower entries are arrays whose elements 1 and 2 are passed to warp as x and
					// y.
					player.warp(wm.towers.get(window_commands.index-1)[1], wm.towers.get(window_commands.index-1)[2]);
				}
				player.has_move = false;
			}
			if(InputManager.keyTrigger(InputManager.Key_B)){
				SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Open.mp3");
				sound.play();
				window_commands.active = false;
				window_commands.visible = false;
			}
		}else{
			if(InputManager.keyTrigger(InputManager.Key_Start)){
				SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Open.mp3");
				sound.play();
				ScreenMenu m = new ScreenMenu(gameTower);
				gameTower.changeScreen(m);
			}
			if(InputManager.keyTrigger(InputManager.Key_A)){
				SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Open.mp3");
				sound.play();
				window_commands.active = true;
				window_commands.visible = true;
			}
			wait_spawn--;
			if(wait_spawn <= 0){
				// e.g. Math.random() 0.5 gives 128+32 = 160 frames; each wave has 2 to 5 enemies.
				wait_spawn = (int) (128+Math.random()*64);
				int r = (int) (Math.random()*4) + 2;
				for(int i=0; i<r; i++){
					OverWorldEnemy e = new OverWorldEnemy(this);
					int x = 0;
					int y = 0;
					boolean b = true;
					// Pick a random passable spot near the player
					while(b){
						// Distance is 4 to 15 around player.x and player.y; tries repeat until
						// passable accepts the spot.
						int a = (int) (Math.random()*360);
						int l = (int) (Math.random()*12) + 4;
						x = (int)(Math.cos(a)*l) + player.x;
						y = (int)(Math.sin(a)*l) + player.y;
						if(e.passable(x, y)){
							b = false;
						}
					}
					e.warp(x,y);
					enemies.add(e);
				}
			}
			for(int i=0; i<enemies.size(); i++){
				OverWorldEnemy e = enemies.get(i);
				e.update();
				if(e.delete){
					// Removing by object and then stepping i back keeps the next enemy from being
					// skipped.
					enemies.remove(e);
					i--;
				}
			}
			if (InputManager.keyTrigger(InputManager.Debug_F2)) {
				// F2 cycles the inherited scale 1, 2, 3, 1 and resizes the window to 240x224 times
				// that scale.
				if(size == 1){
					size = 2;
				}else if(size == 2){
					size = 3;
				}else if(size == 3){
					size = 1;
				}
				Gdx.graphics.setWindowedMode(240*size, 224*size);
			}
			player.update();
		}
	}
	@Override
	public void render (float delta) {
		// Logic runs only when no inherited screen is set, then come the world pass, black bars
		// around the GraphicsManager area, the UI pass, a transition capture and a 30 fps limit.
		spriteBatch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if(screen==null) {
			update();
		}
		spriteBatch.begin();
		render();
		spriteBatch.end();
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(Color.BLACK);
		shapeRenderer.rect(0, 0, GraphicsManager.X, Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X, 0, Gdx.graphics.getWidth(), GraphicsManager.Y);
		shapeRenderer.rect(GraphicsManager.X, GraphicsManager.Y+GraphicsManager.height, Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X+GraphicsManager.width, 0, Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		shapeRenderer.end();
		renderDebug();
		spriteBatch.begin();
		render_UI();
		spriteBatch.end();
		
		if(transition!=null) {
			captureScreen();
		}
		super.render(delta);
		sleep(30);
	}
	private void renderDebug() {
	}
	private void render_UI() {
	}
	
	private long start = System.currentTimeMillis();
	private long diff;
	/**
	 * Sleeps the rest of 1000/fps ms since the previous call, e.g. a 33 ms target at fps 30.
	 */
	public void sleep(int fps){
	    if(fps>0){
	        diff = System.currentTimeMillis() - start;
	        long targetDelay = 1000/fps;
	        if(diff<targetDelay){
	            try{
	                Thread.sleep(targetDelay-diff);
	            } catch (InterruptedException e) {
	            }
	        }   
	        start = System.currentTimeMillis();
	    }
	}

	/**
	 * Writes the current map's pixmap, then 100 maps from fresh seeds drawn from r, as PNGs under
	 * Desktop/map in the user's home folder. wm ends as the last map generated, and rr is
	 * overwritten on each pass.
	 */
	public void make_screen(long rr, Random r) {
		try{
			FileHandle fh;
			do {
				// count only grows; names of the form seed - count.png are tried until an unused
				// one is found.
				fh = new FileHandle(System.getProperty("user.home")+"/Desktop/map/" + String.valueOf(wm.seed) + " - " + count++ +".png");
			} while (fh.exists());
			PixmapIO.writePNG(fh, wm.pixmap);
		}catch(Exception e){
			
		}
		for(int i=0; i<100; i++){
			rr = r.nextLong();
			wm = new WorldMapGeneration(rr);
			try{
				FileHandle fh;
				do {
					fh = new FileHandle(System.getProperty("user.home")+"/Desktop/map/" + String.valueOf(wm.seed) + " - " + count++ +".png");
				} while (fh.exists());
				PixmapIO.writePNG(fh, wm.pixmap);
			}catch(Exception e){
				
			}
		}
	}
}
