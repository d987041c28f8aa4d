/*
 * Runs the equipment menu that swaps which owned weapons fill the player's three equipped slots.
 * update reads input in one of two modes held in change_weapon: choosing one of three equipped
 * rows (index_item) or choosing one of six owned weapons (index). On confirm it writes the choice
 * into GamePlayer.actor.weapons. render(float) clears the screen and runs update only while the
 * inherited screen field is null. It then draws the menu through the private render(), masks
 * everything outside the GraphicsManager viewport in black and throttles the frame.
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
import com.zaldavio.windows.WindowHUD;

public class ScreenChest2 extends GameScreen {

	private Graphics graphics;
	private OrthographicCamera camera;
	private Texture backmenu;
	/**
	 * Same object as the map screen's HUD, so gameTower.screenMap must already exist when this
	 * screen is built; nothing here creates or disposes it.
	 */
	public WindowHUD windowHUD;
	/**
	 * Cursor over the six owned-weapon cells, kept in 0–5 by update; it is not reset when change
	 * mode opens, so the cursor comes back where it was left unless B cleared it.
	 */
	public int index;
	private SpriteSheet items;
	
	/**
	 * Cursor row over the equipped slots, 0–2; row r edits weapons[2 - r] because the rows are
	 * drawn in reverse (see render).
	 */
	private int index_item;
	private Texture selector;
	
	/**
	 * True while picking a replacement weapon; it decides which cursor update moves and where the
	 * selector is drawn.
	 */
	private boolean change_weapon;
	
	public ScreenChest2(GameTower g) {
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
		backmenu = GraphicsManager.load("graphics/menuEquipW.png");
		windowHUD = gameTower.screenMap.windowHUD;
		
		items = new SpriteSheet("graphics/items/icons.png",16,16);
		selector = GraphicsManager.load("graphics/selector.png");
		
		
	}

	@Override
	public void show() {
		
	}
	
	private void render() {
		// Variable
		int x = 76;
		// Maps rows to slots in reverse: index_item 0 gives y 128, beside slot 2 (drawn at 68 +
		// 2*32 = 132), and index_item 2 gives y 64, beside slot 0, which is why the rest of the
		// class uses weapons[2 - index_item].
		int y = -index_item * 32 + 128;
		
		// Milieu
		graphics.drawImage(backmenu, 0, 0);
		// Case inventaire
		windowHUD.render(graphics);
		// Position du sélecteur lorsque l'on change d'arme
		if (change_weapon) {
			// Same grid as the owned-weapon icons, shifted 4 pixels: two columns 176 apart
			// ((256-60)-20) of three rows 32 apart; index 4 gives x 196, y 92.
			x = 20 + (index/3) * ((256-60) - 20);
			y = 60 + (index % 3) * 32;
		}
		
		graphics.drawImage(selector , x , y);
		
		// Les 3 armes equipees
		x = 80;
		y = 68;
		
		// iy 2 is the icon-sheet row that every weapon icon here is read from; ix picks the
		// column.
		int ix = 0, iy = 2;
		
		for (int i = 0 ; i < 3 ; i++) {
			// Weapon ids 0–5 map to sheet columns 0, 1, 2, 6, 4, 7; an id outside that range
			// leaves ix at the previous slot's column.
			if (GamePlayer.actor.weapons[i] == 0) {
				// Sabre
				ix = 0;
			} else if (GamePlayer.actor.weapons[i] == 1) {
				// Fleuret
				ix = 1;
			} else if (GamePlayer.actor.weapons[i] == 2) {
				// Sabre de Lasso
				ix = 2;
			} else if (GamePlayer.actor.weapons[i] == 3) {
				// Killer Sabre
				ix = 6;
			} else if (GamePlayer.actor.weapons[i] == 4) {
				// Epee
				ix = 4;
			} else if (GamePlayer.actor.weapons[i] == 5) {
				// Le bonheur
				ix = 7;
			}
			
			graphics.drawImage(items.getSprite(ix, iy) , x , y + i * 32);
            graphics.draw_text(x + 20, y + i * 32 + 8 , GamePlayer.actor.name_weapon(GamePlayer.actor.weapons[i]));			
		}
		
		// Description de l'arme en cours
		if (change_weapon) {
			// Changing
			
			graphics.draw_text(8,24,GamePlayer.actor.name_weapon(index));
			
			// Attaque
			int j = GamePlayer.actor.desc_weapon(index)[0];
			// One "I" per point, 8 pixels apart starting at x 24; the second value's bars start at
			// x 96 on the same line.
			for (int i = 0 ; i < j ; i++) {
				graphics.draw_text(24 + 8*i,12,"I");
			}
			
			// Portée
			j = GamePlayer.actor.desc_weapon(index)[1];
			for (int i = 0 ; i < j ; i++) {
				graphics.draw_text(96 + 8*i,12,"I");
			}
			
		} else {
			if (index_item >= 0) {
				// Outside change mode, describes the weapon in the equipped slot beside the
				// selector, using the same reversed row mapping.
				graphics.draw_text(8,24,GamePlayer.actor.name_weapon(GamePlayer.actor.weapons[2-index_item]));
								
				// Attaque
				int j = GamePlayer.actor.desc_weapon(GamePlayer.actor.weapons[2-index_item])[0];
				for (int i = 0 ; i < j ; i++) {
					graphics.draw_text(24 + 8*i,12,"I");
				}
				
				// Portée
				j = GamePlayer.actor.desc_weapon(GamePlayer.actor.weapons[2-index_item])[1];
				for (int i = 0 ; i < j ; i++) {
					graphics.draw_text(96 + 8*i,12,"I");
				}
			}
		}
		
		// Les 6 arme
		ix = 0; iy = 2; x = 24; y = 64;
		
		for (int i = 0 ; i < 6 ; i++) {
			
			// Only owned weapons get an icon; unowned cells stay empty, though the change-mode
			// cursor can still land on them.
			if (GamePlayer.actor.weapon_list[i]) {
				
				
				// Dessiner l'arme en fonction de la position
				if (i == 0) {
					// Sabre
					ix = 0;
				} else if (i == 2) {
					// Sabre de Lasso
					ix = 2;
				} else if (i == 1) {
					// Fleuret
					ix = 1;
				} else if (i == 3) {
					// Killer Sabre
					ix = 6;
				} else if (i == 4) {
					// Epee
					ix = 4;
				} else if (i == 5) {
					// Le bonheur
					ix = 7;
				}
				
				graphics.drawImage(items.getSprite(ix, iy) , x + (i/3) * ((256-60) - 20) , y + (i % 3) * 32);
	            	
			}
			
			
		}
		
	}

	@Override
	public void update() {
		
		super.update();
		
		// Choisir les armes en mode changement d'armes
		if (change_weapon) {
			
			// Clearing change_weapon below does not let the else branch see this same A press,
			// because the mode test is made once per frame.
			if (InputManager.keyTrigger(InputManager.Key_A)) {
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");	
				sound.play();
				
				change_weapon = false;
				
				// Verfier si l'arme n'est pas deja equipée
				if (GamePlayer.actor.weapon_list[index]) {
					// A slot changes only when the chosen weapon is owned and weapon_equip(index)
					// returns false; otherwise the mode closes and the slot is left as it was. The
					// slot written is 2 - index_item, the row that was highlighted.
					if (!GamePlayer.actor.weapon_equip(index)) {
						GamePlayer.actor.weapons[2-index_item] = index;
					}
				}
				
			}
			
			// Cancel resets the owned-weapon cursor to 0; confirm does not.
			if (InputManager.keyTrigger(InputManager.Key_B)) {
				index = 0;
				change_weapon = false;
				SoundD sound = new SoundD("sound/Sound/select_cancel.wav");	
				sound.play();
			}
			
			// Both directions are tested each frame, so holding opposite keys moves once each way,
			// ends in place and still plays the move sound twice.
			if (InputManager.keyRepeat(InputManager.Key_Right) || InputManager.keyRepeat(InputManager.Key_Down)) {
				index--;
				SoundD sound = new SoundD("sound/Sound/select_move.wav");	
				sound.play();
			}
			
			if (InputManager.keyRepeat(InputManager.Key_Left) || InputManager.keyRepeat(InputManager.Key_Up)) {
				index++;
				SoundD sound = new SoundD("sound/Sound/select_move.wav");	
				sound.play();
			}
			
			// Wraps after both moves: 0 minus one becomes 5 and 5 plus one becomes 0.
			if (index < 0) {index = 5;}
			if (index >= 6) {index = 0;}
		} else {
		
		
			if (InputManager.keyTrigger(InputManager.Key_A)) {
				change_weapon = true;
				
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");	
				sound.play();
				
			}

			if (InputManager.keyRepeat(InputManager.Key_Right) || InputManager.keyRepeat(InputManager.Key_Down)) {
				index_item++;
				SoundD sound = new SoundD("sound/Sound/select_move.wav");	
				sound.play();
			}
			
			if (InputManager.keyRepeat(InputManager.Key_Left) || InputManager.keyRepeat(InputManager.Key_Up)) {
				index_item--;
				SoundD sound = new SoundD("sound/Sound/select_move.wav");	
				sound.play();
			}
			
			// Rows wrap within 0–2 the same way.
			if (index_item < 0) {index_item = 2;}
			if (index_item >= 3) {index_item = 0;}
		}
		
		// Terminer
		if (InputManager.keyTrigger(InputManager.Key_Start)) {
			// Start leaves from either mode; if pressed in change mode, change_weapon stays true
			// on this object.
			gameTower.changeScreen(gameTower.screenOut);
			SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Close.mp3");	
			sound.play();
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
		
		// Drawn after the batch so the black bands cover any sprite outside the GraphicsManager
		// area; each rect runs from one side of that area to the window edge.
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
		// Caps the loop at about 30 frames per second.
		sleep(30);
	}
	
	private void renderDebug() {
	}
	
	private void render_UI() {
	}
	
	// Gerer les FPS
    private long diff, start = System.currentTimeMillis();

    /**
     * Sleeps for whatever remains of 1000/fps ms since start: at 30 that is 33 ms, so a frame that
     * took 12 ms sleeps 21. start is reset afterwards, so the next measure covers only the
     * following update and drawing. An fps of 0 or less does nothing and leaves start unchanged;
     * an interrupt ends the sleep early and the frame goes on.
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
