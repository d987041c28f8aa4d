/*
 * Title screen with two states held in type. State 0 shows a splash image until A, B or Start is
 * pressed. State 1 shows three save-slot windows and a cursor over a lit, shadowed background. In
 * state 1 the scene is drawn into a framebuffer, light sprites write into the alpha channel, a
 * dark shadow layer is blended through that alpha, and the scene is laid over again at half
 * opacity. Picking a slot either loads its save and goes to the world map, or picks a new seed and
 * opens character creation.
 */
package com.TalroNor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.dalnelin.sounds.MusicC;
import com.dalnelin.sprites.FairyLight;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.game.GameActor;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.manager.SaveManager;
import com.zaldavio.windows.WindowTitle;

import java.util.ArrayList;
import java.util.Random;

public class ScreenTitle extends GameScreen{
	private Graphics graphics;
	/** Camera du jeu */
	private OrthographicCamera camera;
	private Texture backmenu;
	private MusicC music;
	private ArrayList<FairyLight> lights;
	private Texture shadow;
	private FrameBuffer fbo;
	public WindowTitle[] windows;
	/**
	 * Cursor position from 0 to 2, wrapping at both ends; it maps to save slot 2-index and to
	 * cursor y 64+index*64.
	 */
	private int index = 2;
	private SpriteSheet sprites;
	public int type = 0;
	/**
	 * Constructeur de base
	 */
	public ScreenTitle(GameTower g){
		gameTower = g;
		
		camera = new OrthographicCamera(240, 224);
		camera.position.set(240/2,224/2,0);
		camera.update();
		
		sprites = new SpriteSheet("graphics/characters/Link.png", 16, 16);
		
		spriteBatch = new SpriteBatch();
		graphics = new Graphics(spriteBatch,new ShapeRenderer());
		backmenu = GraphicsManager.load("graphics/Title.png");
		
		//Shadow map
		Color c = new Color(0,0,0.2f,0.4f);
		// Semi-transparent dark blue layer stretched over the whole screen as the shadow in state
		// 1.
		Pixmap p = Graphics.create_blank(c, 244, 244);
		shadow = new Texture(p);
		
		//Fairy Lights
		lights = new ArrayList<FairyLight>();
		Random r = new Random();
		// Between 8 and 11 lights, each placed at a random point within the 240x224 view.
		int m = r.nextInt(4) + 8;
		for(int i=0; i<m; i++){
			FairyLight l = new FairyLight(r.nextInt(240),r.nextInt(224),32);
			lights.add(l);
		}
		
		windows = new WindowTitle[3];
		for(int i=0; i<3;i++){
			windows[i] = new WindowTitle(i);
		}
	}

	
	@Override
	public void show() {
	}
	public void resize(int width, int height){
		// fbo is only created here, so state 1 rendering relies on resize having run first; the
		// old buffer is disposed before it is replaced.
		if(fbo != null) fbo.dispose();
		fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
	}
	private void render(){
		if(type == 1){
			fbo.begin();
			graphics.drawImage(backmenu,0,0);
			for(int i=0; i<lights.size(); i++){
				lights.get(i).render(spriteBatch);
			}
			for(int i=0; i<3; i++){
				windows[i].render(graphics);
			}
			fbo.end();
			// Framebuffer textures come out upside down, so the scene is drawn from y 224 with
			// height -224 to flip it.
			spriteBatch.draw(fbo.getColorBufferTexture(), 0, 224, 240, -224);
			spriteBatch.end();
			
			//Render Shadow map
			spriteBatch.begin();
			
			// Only alpha is written here, and with GL_DST_COLOR, GL_SRC_COLOR blending the light
			// sprites modulate the alpha already in the buffer rather than its colours.
			Gdx.gl.glColorMask(false, false, false, true);
			spriteBatch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_SRC_COLOR);
			for(int i=0; i<lights.size(); i++){
				lights.get(i).renderLight(spriteBatch);
			}
			spriteBatch.flush();
			spriteBatch.end();
			Gdx.gl.glColorMask(true, true, true, true);
			spriteBatch.begin();
			// Mixes the shadow over the scene in proportion to the alpha the lights left; normal
			// blending is restored right after.
			spriteBatch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ONE_MINUS_DST_ALPHA);
			spriteBatch.draw(shadow, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			spriteBatch.end();
			// A fresh pass is begun here and left open, so the spriteBatch.end() in render(float)
			// still matches.
			spriteBatch.begin();
			spriteBatch.setColor(1, 1, 1, 0.5f);
			spriteBatch.draw(fbo.getColorBufferTexture(), 0, 224, 240, -224);
			spriteBatch.setColor(1, 1, 1, 1);
			for(int i=0; i<3; i++){
				windows[i].render(graphics);
			}
			graphics.drawImage(sprites.getSprite(0, 0), 16, 64 + index*64);
		}else{
			graphics.drawImage(backmenu,0,0);
		}
	}
	public void update() {
		// Update
		super.update();
		
		if(type == 1){
			for(int i=0; i<lights.size(); i++){
				lights.get(i).update(); 
			}
			if(InputManager.keyTrigger(InputManager.Key_A)){
				// A slot with a save is loaded as slot 2-index before the world map is built. An
				// empty slot instead gets a random world seed, records its slot in
				// GameActor.save_index and opens character creation.
				if(windows[index].save.exist){
					SaveManager.loadFile(2-index);
					gameTower.worldMap = new ScreenWorldMap(gameTower);
					gameTower.changeScreen(gameTower.screenOut);
					for(int j=0; j<4; j++){
						System.out.println(ScreenMap.dungeons.get(j));
					}
				}else{
					ScreenWorldMap.seed = new Random().nextLong();
					gameTower.worldMap = new ScreenWorldMap(gameTower);
					GameActor.save_index = 2-index;
					ScreenCreate m = new ScreenCreate(gameTower);
					gameTower.changeScreen(m);
				}
			}
			// Up raises index and Down lowers it. The checks below wrap it, so Up at 2 gives 0 and
			// Down at 0 gives 2.
			if(InputManager.keyTrigger(InputManager.Key_Up)){
				index++;
			}
			if(InputManager.keyTrigger(InputManager.Key_Down)){
				index--;
			}
			if(index < 0){
				index = 2;
			}
			if(index > 2){
				index = 0;
			}
		}else{
			if(InputManager.keyTrigger(InputManager.Key_A) || InputManager.keyTrigger(InputManager.Key_B) || InputManager.keyTrigger(InputManager.Key_Start)){
				backmenu = GraphicsManager.load("graphics/backTitle.png");
				type = 1;
			}
		}
		
		
	}
	public void enter(GameScreen s){
		super.enter(s);
		// A new MusicC is made and played on every entry to this screen.
		music = new MusicC("sound/Music/Title.mp3");
		music.play();
	}
	@Override
	public void render (float delta) {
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
	 * Same frame limiter as the other screens: sleeps the rest of 1000/fps ms since the previous
	 * call, a 33 ms target at fps 30.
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
	@Override
	public void hide() {
	}
	@Override
	public void pause() {
	}
	@Override
	public void resume() {
	}
	@Override
	public void dispose() {
	}
}
