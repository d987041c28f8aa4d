/*
 * Drives the pause-menu page for spending level-up points and browsing dungeon floors. The menuMap
 * flag switches between two modes. In the first, a cursor moves over six stat rows and A spends
 * one point on the highlighted row. In the second, Up and Down move WindowMenuMap through the
 * current tower's floors. render draws the HUD, the stats window, the cursor, patches over the
 * floor arrows at either end of the range, and the map and boussole icons recorded for the shown
 * floor.
 */
package com.TalroNor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GamePlayer;
import com.zaldavio.windows.WindowHUD;
import com.zaldavio.windows.WindowMenuMap;

public class ScreenMenu2 extends GameScreen {
	
	
	private Graphics graphics;
	private OrthographicCamera camera;
	private Texture backmenu,selector;
	public WindowHUD windowHUD;
	public int index;
	
	private SpriteSheet items;
	/**
	 * False while the stat cursor is active; true while Up and Down change the floor.
	 */
	private boolean menuMap;
	/**
	 * Floor shown in the window, kept between 0 and the current tower's last floor.
	 */
	private int index_floor;
	
	public ScreenMenu2(GameTower g){
		gameTower=g;
		camera = new OrthographicCamera(240.0f,224.0f);
		camera.position.set(240/2.0f, 224/2.0f, 0);
		camera.update();
		spriteBatch = new SpriteBatch();
		graphics = new Graphics(spriteBatch,new ShapeRenderer());
		backmenu= GraphicsManager.load("graphics/menu2.png");
		selector = GraphicsManager.load("graphics/cursor.png");
		windowHUD = gameTower.screenMap.windowHUD;
		windowStats = new WindowMenuMap();
		items = new SpriteSheet("graphics/items/icons.png",16,16);
		Color c = new Color(0.972549f,0.8156863f,0.53333336f,1);
		// A 16 by 16 patch in a solid colour; render draws it over a floor arrow at either end of
		// the range.
		blank = new Texture(Graphics.create_blank(c, 32-16, 32-16));
		// Starts on ScreenMap.floor, with negative values raised to 0.
		index_floor = ScreenMap.floor;
		if(index_floor<0)index_floor=0;
		windowStats.set_indexFloor(index_floor);
	}

	@Override
	public void show() {
		
		
	}
	private WindowMenuMap windowStats;
	private Texture blank;
	private void render(){
		graphics.drawImage(backmenu, 0, 0);
		windowHUD.render(graphics);
		windowStats.render(graphics);
		int x = 128;
		int y = 50;
		if(!menuMap)
			graphics.drawImage(selector, x, y+(5-index)*16);
		if(index_floor<=0){
			// At floor 0 the patch covers the lower arrow at (97,112); on the last floor it covers
			// the upper arrow at (97,128). A tower with one floor gets both.
			graphics.drawImage(blank, x-112+81, y-50+160-48);
		}if(index_floor>=ScreenMap.seeds.get(ScreenMap.donjon_id).size()-1){
			graphics.drawImage(blank, x-112+81, y-50+160-32);
		}
		// The icons appear only when inScreenMap is 0 and seeds has at least one entry; they read
		// the flags of the floor being shown.
		if(ScreenMap.player.screenMap.gameTower.inScreenMap==0&&ScreenMap.seeds.size()>0){
			//Afficher le plan
			if(ScreenMap.dungeons.get(ScreenMap.donjon_id).get(index_floor).map)
				graphics.drawImage(items.getSprite(1,14), x-128+32, y-50+48);
			if(ScreenMap.dungeons.get(ScreenMap.donjon_id).get(index_floor).boussole)
				graphics.drawImage(items.getSprite(2,14), x-128+64, y-50+48);
		}
	}
	
	@Override
	public void update() {
		super.update();

		if(InputManager.keyTrigger(InputManager.Key_Start)){
			this.gameTower.changeScreen(gameTower.nextScreen());
			SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Close.mp3");
			sound.play();
		}
		// Select returns to a new ScreenMenu, using transition type 1.
		if(InputManager.keyTrigger(InputManager.Key_Select)){
			ScreenMenu m = new ScreenMenu(this.gameTower);
			this.gameTower.changeScreen(m);
			this.transition_type=1;
			SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Change.mp3");
			sound.play();
		}
		
		// Left or Right toggles the mode on a single press, not on key repeat.
		if(InputManager.keyTrigger(InputManager.Key_Right)||InputManager.keyTrigger(InputManager.Key_Left)){
			menuMap=!menuMap;
		}
		if(menuMap){
			// Passing -1 leaves no stat row highlighted while floors are browsed.
			windowStats.set_index(-1);
			// Upper floor bound is the current tower's floor count, as the arrows use.
			int max = ScreenMap.seeds.get(ScreenMap.donjon_id).size()-1;
			if(max<0)max=0;
			if(InputManager.keyRepeat(InputManager.Key_Down)){
				// Down goes to a lower floor and Up to a higher one, each clamped to the range,
				// and the window is told the new floor.
				index_floor--;
				if(index_floor<0)index_floor=0;
				windowStats.set_indexFloor(index_floor);
			}
			if(InputManager.keyRepeat(InputManager.Key_Up)){
				index_floor++;
				if(index_floor>max)index_floor=max;
				windowStats.set_indexFloor(index_floor);
			}
		}else{
			if(InputManager.keyRepeat(InputManager.Key_Down)){
				index++;
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
			if(InputManager.keyRepeat(InputManager.Key_Up)){
				index--;
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
			// The cursor wraps: Up from row 0 goes to row 5, and Down from row 5 goes to row 0.
			if(index<0)index=5;
			if(index>5)index=0;
			windowStats.set_index(index);
			// Each A press costs one level-up point and adds bonus[index] to stat index; with no
			// points left, A is ignored.
			if(InputManager.keyTrigger(InputManager.Key_A)&&GamePlayer.actor.lv_up_pts>0){
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");
				sound.play();
				GamePlayer.actor.lv_up_pts--;
				GamePlayer.actor.gain_stats(index, windowStats.bonus[index]);
			}
		}
		
	}
	
	@Override
	public void render(float delta) {
		spriteBatch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Input is processed only while the inherited screen field is null; drawing happens either
		// way.
		if(screen==null)
			update();
		
		spriteBatch.begin();
		render();
		spriteBatch.end();
		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.BLACK);
		// Black bars cover everything outside the GraphicsManager drawing area.
		shapeRenderer.rect(0, 0, GraphicsManager.X, Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X, 0, Gdx.graphics.getWidth(), GraphicsManager.Y);
		shapeRenderer.rect(GraphicsManager.X, GraphicsManager.Y+GraphicsManager.height, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X+GraphicsManager.width, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.end();
		renderDebug();

		spriteBatch.begin();
		render_UI();
		spriteBatch.end();
		
		if(transition!=null){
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
	 * Sleeps for the rest of 1000/fps ms since the last call, about 33 ms per frame at 30 fps; if
	 * that time has already passed, there is no sleep.
	 */
	public void sleep(int fps){
 		if (fps>0){
 			diff = System.currentTimeMillis() - start;
 			long targetDelay = 1000 / fps;
 			
              if (diff < targetDelay) {
                 try{
                    Thread.sleep((targetDelay - diff));
                 } catch (InterruptedException e) {}
              }
              start = System.currentTimeMillis();
 		}
	}
	
	
	@Override
	public void resize(int width, int height) {}
	
	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}
}
