/*
 * Test screen with the same frame loop as the other screens but nothing of its own to draw. It
 * sets up a 240x224 orthographic camera centred on that area and runs a sprite batch pass. It then
 * draws black filled bars around the area given by GraphicsManager, runs a second batch pass for
 * UI, captures the screen when a transition is pending, calls the base render and limits the frame
 * rate. Its drawing, debug and UI hooks are empty, so each frame shows only the clear colour and
 * the bars.
 */
package com.TalroNor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.dalnelin.sprites.Graphics;
import com.zaldavio.manager.GraphicsManager;

public class ScreenTest extends GameScreen{
	public Graphics graphics;
	private OrthographicCamera camera;
	/**
	 * Constructeur de base
	 */
	public ScreenTest(GameTower g){
		gameTower = g;
		
		camera = new OrthographicCamera(240, 224);
		camera.position.set(240/2,224/2,0);
		camera.update();
		
		spriteBatch = new SpriteBatch();
		graphics = new Graphics(spriteBatch,new ShapeRenderer());
		
	}

	
	@Override
	public void show() {
	}
	private void render(){
		for (int i = 0; i < 6; i++) {
			
		}
		
	}
	public void update() {
		// Update
		super.update();
	}
	@Override
	public void render (float delta) {
		spriteBatch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Game logic runs only when the inherited screen field is null; otherwise this frame only
		// draws.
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
	@Override
	public void resize (int width, int height) {
		
		
	}
	
	private long start = System.currentTimeMillis();
	private long diff;
	/**
	 * Frame limiter: measures the time since the previous call and sleeps the rest of 1000/fps ms.
	 * At fps 30 the target is 33 ms, so 20 ms elapsed gives a 13 ms sleep. A non-positive fps does
	 * nothing.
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
