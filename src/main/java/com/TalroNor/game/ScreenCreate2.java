/*
 * Runs the character-creation step that asks for the father's and then the mother's trade from a
 * fixed list of six. A WindowCommand owns the cursor over the list; this screen only reads its
 * index. The first A press stores that index in GamePlayer.actor.family[0]. The second stores
 * family[1] and switches to a new ScreenCreate3, so the answers come in that order and there is no
 * way back to the first question.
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
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GamePlayer;
import com.zaldavio.windows.WindowCommand;

public class ScreenCreate2 extends GameScreen {

	private Graphics graphics;
	private OrthographicCamera camera;
	private Texture backmenu;
	/**
	 * Which parent is being asked: 0 for the father, 1 for the mother; only a new screen starts at
	 * 0 again.
	 */
	public int index;
	private WindowCommand window_commands;
	/**
	 * Trade names shown in the list; a parent's stored value is a position in this array, so
	 * reordering it changes what existing family entries mean.
	 */
	private String[] classes;
	
	public ScreenCreate2(GameTower g) {
		// Constructeur du Screen : get game
		gameTower = g;
		
		// La camera et le positionnement dans l'espace du monde
		camera = new OrthographicCamera(240,224);
		camera.position.set(120, 112 , 0);
		camera.update();
		
		// Les "Sprites"
		spriteBatch = new SpriteBatch();
		// Les "Graphics"
		graphics = new Graphics(spriteBatch,new ShapeRenderer());
		// Charger l'image
		backmenu = GraphicsManager.load("graphics/menuCreate2.png");
		classes = new String[6];
		
		classes[0] = "Forgeron";
		classes[1] = "Magicien";
		classes[2] = "Tailleur";
		classes[3] = "Marchand";
		classes[4] = "Alchimiste";
		classes[5] = "Bijoutier";
		
		// The window and the prompt both index into classes, so they rely on the same six entries
		// in the same order.
		window_commands = new WindowCommand(classes,8,64,96);
		
	}

	@Override
	public void show() {
		
	}
	
	private void render() {
		graphics.drawImage(backmenu, 0, 0);
		
		window_commands.render(graphics);
		// Premier choix : le pere, puis la mere
		String s = "Ton pere";
		// Any index other than 0 reads as the mother.
		if (index == 1) {s = "Ta mere";}
		// With the cursor on the second entry and index 0, this shows "Ton pere est Magicien ?".
		graphics.draw_text(8,216,s + " est " + classes[window_commands.index] + " ?");
	
	}

	@Override
	public void update() {		
		super.update();		
		
		// Called before the A check, so any cursor change the window makes this frame is already
		// in the index read below.
		window_commands.update();
		        
		if (InputManager.keyTrigger(InputManager.Key_A)) {
						
			SoundD sound = new SoundD("sound/Sound/select_okay.wav");	
			sound.play();
			
			if (index == 0) {
				// The cursor is not reset after the father's choice, so the mother's question
				// opens on the same trade.
				GamePlayer.actor.family[0] = window_commands.index;
				index = 1;
			} else {
				
				GamePlayer.actor.family[1] = window_commands.index;
					
				// Each final confirm builds a new ScreenCreate3 rather than reusing one.
				ScreenCreate3 m = new ScreenCreate3(gameTower);			
				gameTower.changeScreen(m);
			}
		}	
		

	}

	@Override
	public void render(float delta) {
		
		// Camera
		spriteBatch.setProjectionMatrix(camera.combined);
		// Vider l'écran
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Mettre a jour les flux
		if (screen == null) {this.update();}
		
		spriteBatch.begin();
		// Vous pouvez dessiner ici, le spritebatch n'a été combiné qu'à la caméra
		render();
		spriteBatch.end();
		
		shapeRenderer.begin(ShapeType.Filled);
        shapeRenderer.setColor(Color.BLACK);
        shapeRenderer.rect(0, 0                                , GraphicsManager.X, Gdx.graphics.getHeight());
        shapeRenderer.rect(GraphicsManager.X, 0                , Gdx.graphics.getWidth(), GraphicsManager.Y);
        shapeRenderer.rect(GraphicsManager.X, GraphicsManager.Y + GraphicsManager.height , Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shapeRenderer.rect(GraphicsManager.X + GraphicsManager.width, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shapeRenderer.end();
		
		renderDebug();
		
		spriteBatch.begin();
		render_UI(); 		
		spriteBatch.end();
			
		if (transition != null) {captureScreen();}
		super.render(delta);
		sleep(30);
	}
	
	private void renderDebug() {
	}
	
	private void render_UI() {
	}
	
	// Gerer les FPS
    private long diff, start = System.currentTimeMillis();

    /**
     * Pads each frame out to 1000/fps ms, 33 at 30, then restarts the timer.
     */
    public void sleep(int fps) {
        if (fps > 0) {
            diff = System.currentTimeMillis() - start;
            long targetDelay = 1000 / fps;
            if (diff < targetDelay) {
                try {
                    Thread.sleep((targetDelay - diff));
                } catch (InterruptedException e) {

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


}
