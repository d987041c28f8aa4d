/*
 * Shows the game-over image with a three-choice menu that is visible and active from construction
 * and cannot be backed out of. Confirming any choice first warps the map player and heals HP and
 * MP, then continues to a fresh ScreenOut, saves and then continues, or exits the process.
 * render(float) uses the same order as the other screens: update only when no other screen is set,
 * draw, mask outside the viewport, then cap the frame rate. enter starts the game-over music.
 */
package com.TalroNor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.dalnelin.sounds.MusicC;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.manager.SaveManager;
import com.zaldavio.objects.GamePlayer;
import com.zaldavio.windows.WindowCommand;

public class ScreenGameOver extends GameScreen{
	private Graphics graphics;
	private OrthographicCamera camera;
	private Texture backmenu;
	private WindowCommand window_commands;
	
public ScreenGameOver(GameTower gt){
	gameTower = gt;
	camera = new OrthographicCamera(240,224);
	camera.position.set(240/2,224/2,0);
	camera.update();
	
	spriteBatch = new SpriteBatch();
	graphics = new Graphics(spriteBatch,new ShapeRenderer());
	
	backmenu = GraphicsManager.load("graphics/GameOver.png");
	String[] commands = {"Continuer","Continuer et sauvegarder","Quitter"};
	window_commands = new WindowCommand(commands,8,48,224);
	window_commands.visible = true;
	window_commands.active = true;
	// With back false the menu cannot be dismissed, so update always reaches the A check.
	window_commands.back = false;
}

	@Override
	public void show() {
	
	}
	
	private void render(){
		graphics.drawImage(backmenu, 0,0);
		if(window_commands.visible)
			window_commands.render(graphics);
	}
	public void update(){
		super.update();
		if(window_commands.active){
			window_commands.update();
			if(InputManager.keyTrigger(InputManager.Key_A)){
				// Done before the branch, so both continue choices resume at (112,88) with HP and
				// MP raised by up to 999.
				ScreenMap.player.warpTo(112, 88);
				GamePlayer.actor.heal(999);
				GamePlayer.actor.healMP(999);
				if(window_commands.index == 0){
					gameTower.inScreenMap = 1;
					// Stored on gameTower so the new ScreenOut is the one that later references
					// reach.
					gameTower.screenOut = new ScreenOut(gameTower);
					gameTower.changeScreen(gameTower.screenOut);
				}
				else if(window_commands.index == 1){
					SaveManager.saveFile();
					gameTower.inScreenMap = 1;
					gameTower.screenOut = new ScreenOut(gameTower);
					gameTower.changeScreen(gameTower.screenOut);
				}
				else if(window_commands.index == 2){
					// exit does not return, so the sound below never plays for this choice.
					System.exit(0);
				}
				// Plays after changeScreen has been called, for both continue choices.
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");sound.play();
			}
		}
	}

	@Override
	public void render(float delta) {
		spriteBatch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if(screen == null){
			update();
		}

		spriteBatch.begin();
		render();
		spriteBatch.end();
		
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(Color.BLACK);
		shapeRenderer.rect(0,0,GraphicsManager.X, Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X,0,Gdx.graphics.getWidth(),GraphicsManager.Y);
		shapeRenderer.rect(GraphicsManager.X,GraphicsManager.Y+GraphicsManager.height,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X+GraphicsManager.width,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		

		shapeRenderer.end();
		
		renderDebug();
		
		spriteBatch.begin();
		render_UI();
		spriteBatch.end();
			if(transition != null){
				captureScreen();
			}
			super.render(delta);
			sleep(30);
		}
	
		private void renderDebug(){
		
	}
	private void render_UI(){
		
	}
	private long start = System.currentTimeMillis();
	private long diff;
	private MusicC music;
	/**
	 * Caps the frame rate: at 30 fps the target is 33 ms, and only the remainder since the last
	 * call is slept.
	 */
	public void sleep(final int fps) {  
		if (fps > 0){
			diff = System.currentTimeMillis() - start;
			final long targetDelay = 1000 / fps;
			if (diff < targetDelay) {
				try {
					Thread.sleep(targetDelay - diff);
				} catch (InterruptedException ie) {
					
				}
			}
			start = System.currentTimeMillis();
		}
	}  

	@Override
	public void resize(int width, int height) {
		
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
	
	/**
	 * Creates a new MusicC on each entry and starts it once the base enter has run.
	 */
	public void enter(GameScreen s){
		super.enter(s);
		String path2 = "sound/Music/GameOver.mp3";
		music = new MusicC(path2);
		music.play();
	}
}
