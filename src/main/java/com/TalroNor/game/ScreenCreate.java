/*
 * Runs the first step of character creation, where the player picks exactly three starting weapons
 * out of six. The choices are written straight into GamePlayer.actor.weapon_list, the same table
 * the equipment menu reads to decide which weapons are owned. update turns the wheel with the
 * arrow keys, toggles the weapon at the cursor with A, and moves on to ScreenCreate2 with Start
 * only when three are chosen. render(float) drives update, then draws the wheel and the two stat
 * bars of the weapon at the cursor.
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
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GamePlayer;

public class ScreenCreate extends GameScreen {

	private Graphics graphics;
	private OrthographicCamera camera;
	private Texture backmenu;
	/**
	 * Weapon at the cursor, 0–5; also the id passed to desc_weapon for the stat bars.
	 */
	public int index;
	private SpriteSheet items;
	
	public ScreenCreate(GameTower g) {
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
		backmenu = GraphicsManager.load("graphics/menuCreate1.png");
		
		items = new SpriteSheet("graphics/items/icons.png",16,16);
		
	}

	@Override
	public void show() {
		
	}
	
	private void render() {
		graphics.drawImage(backmenu, 0, 0);
		
		// Les 6 armes disposees en cercle autour de l'arme choisie
		for (int i = 0 ; i < 6 ; i++) {
			int r = 60;
			int f = -90;
			// The angle is 60*(i - index) + 90 degrees on a 32-pixel circle around (120,120), so
			// the cursor weapon always sits at 90 degrees, (120,152), and each neighbour is 60
			// degrees on; i = index + 1 gives 150 degrees, x (int)92.3 = 92, y 136.
			int x = (int)(120 + Math.cos(Math.toRadians(r * (i-index) - f)) * 32);
			int y = (int)(120 + Math.sin(Math.toRadians(r * (i-index) - f)) * 32);
			
			int k = i;
			
			// Same id-to-column mapping as the equipment screen: ids 3, 4 and 5 use columns 6, 4
			// and 7.
			if (i == 3) {k = 6;}
			if (i == 4) {k = 4;}
			if (i == 5) {k = 7;}
			
			float a = 0.5f;
			
			// Unchosen weapons are drawn at half opacity.
			if (contains(i)) {a = 1;}
			
			if (i == index) {
				// The cursor weapon is drawn at double size, shifted by 16 and 8 so it stays near
				// its point on the circle.
				graphics.drawImage(items.getSprite(k, 2) , x-8-8 , y - 8 , 32 , 32 , a);				
			} else {
				graphics.drawImage(items.getSprite(k, 2) , x-8 , y , 16 , 16 , a);	
			}
			
		}
		
		// Attaque
		int j = GamePlayer.actor.desc_weapon(index)[0];
		for (int i = 0 ; i < j ; i++) {
			graphics.draw_text(24 + 8*i,12,"I");
		}
		
		// Portée
		j = GamePlayer.actor.desc_weapon(index)[1];
		for (int i = 0 ; i < j ; i++) {
			graphics.draw_text(96 + 8*i,12,"I");
		}
		
	}
	
	public boolean contains(int i) {
		return GamePlayer.actor.weapon_list[i];
	}
	
	/**
	 * Counts chosen weapons by scanning all six flags on each call; update uses it to hold the
	 * choice at three.
	 */
	private int weapons_size() {
		int i = 0;
		
		for (int j = 0 ; j < 6 ; j++) {
			if (GamePlayer.actor.weapon_list[j]) {i++;}
		}
		
		return i;
	}

	@Override
	public void update() {
		
		super.update();
		
		// Up and Left both turn the wheel forward, with the wrap done inside each branch, so
		// pressing both directions at once ends where it started.
		if (InputManager.keyRepeat(InputManager.Key_Up) || InputManager.keyRepeat(InputManager.Key_Left)) {
			index++;
			if (index >= 6) {index = 0;}
			SoundD sound = new SoundD("sound/Sound/select_move.wav");	
			sound.play();
		}
		
		if (InputManager.keyRepeat(InputManager.Key_Down) || InputManager.keyRepeat(InputManager.Key_Right)) {
			index--;
			if (index <= -1) {index = 5;}
			SoundD sound = new SoundD("sound/Sound/select_move.wav");	
			sound.play();
		}
		
		if (InputManager.keyTrigger(InputManager.Key_Start)) {			
			// Exactly three are needed to go on; a new ScreenCreate2 is built each time, so its
			// questions restart from the father.
			if (weapons_size() == 3) {
			
				ScreenCreate2 m = new ScreenCreate2(gameTower);			
				gameTower.changeScreen(m);
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");	
				sound.play();
				
			} else {				
				SoundD sound = new SoundD("sound/Sound/select_cancel.wav");	
				sound.play();
			}
			
		}
		
		if (InputManager.keyTrigger(InputManager.Key_A)) {
			
			// With fewer than three chosen, A toggles the flag either way. With three chosen, A
			// can only clear: on a chosen weapon it deselects it, while on an unchosen one the
			// write of false changes nothing and only the cancel sound plays.
			if (weapons_size() < 3) {
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");	
				sound.play();
				GamePlayer.actor.weapon_list[index] = !GamePlayer.actor.weapon_list[index];
			} else {
				SoundD sound = new SoundD("sound/Sound/select_cancel.wav");		
				sound.play();	
				GamePlayer.actor.weapon_list[index] = false;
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
