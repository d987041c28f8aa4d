/*
 * Draws a menu page over the map's HUD showing the player's three equipment slots and three weapon
 * slots with icons and names, and switches screens on input. Each frame, render(float) clears the
 * screen and runs update only while the inherited screen field is null. It then draws the page
 * inside the sprite batch, masks everything outside the GraphicsManager box in black, hands off to
 * the superclass and holds the rate near 30 frames per second. Start leaves through
 * gameTower.nextScreen() and Select opens ScreenMenu2. The page reads GamePlayer.actor and shares
 * one WindowHUD object with the map screen.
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

public class ScreenMenu3 extends GameScreen
{
        
        private Graphics graphics;
        private OrthographicCamera camera;
        private Texture backmenu;
        
        public WindowHUD windowHUD;
        public int index;
        
        private SpriteSheet items;
        private int index_item;
	
	/**
	 * Constructeur
	 */
	public ScreenMenu3(GameTower g)
	{
		gameTower = g;
                
                // The 240 by 224 view is centred on its own middle, so world coordinate (0,0) is a
                // corner of the page and the background drawn at (0,0) fills it.
                camera = new OrthographicCamera(240,224);
                camera.position.set(240/2, 224/2, 0);
                camera.update();
                
                spriteBatch = new SpriteBatch();
                graphics = new Graphics( spriteBatch,new ShapeRenderer());
                
                backmenu = GraphicsManager.load("graphics/menu3.png");
                // The HUD is taken from the map screen, so gameTower.screenMap must already exist
                // when this constructor runs.
                windowHUD = gameTower.screenMap.windowHUD;
                
                // Icons are 16 by 16 cells, picked below by column and row through getSprite.
                items = new SpriteSheet("graphics/items/icons.png",16,16);
	}
        /**
	 * Fonction Show
	 * 
	 * 
	 */
	@Override
	public void show() 
	{
	}
        /**
         * Draws the background, then the HUD, then one row per slot i from 0 to 2, spaced 32 apart
         * from y 68: equipment in a column at x 128 and weapons in a column further left.
         */
        private void render()
        {
            graphics.drawImage(backmenu, 0, 0);
            windowHUD.render(graphics);
            
            int x = 128;
            int y = 68;
            String s = "";
            
            for(int i = 0; i < 3;i++)
            {
                // An empty equipment slot draws nothing, but the weapon on the same row is still
                // drawn.
                if(GamePlayer.actor.equipements[i] != null)
                {
                    int ix = GamePlayer.actor.equipements[i].icon_index_x;
                    int iy =GamePlayer.actor.equipements[i].icon_index_y;
                    
                    graphics.drawImage(items.getSprite(ix, iy),x,y+i*32);
                    // The name starts 18 right of the icon and 8 up, just past the 16-wide icon;
                    // for i = 2 the icon is at (128, 132) and the text at (146, 140).
                    graphics.draw_text(x+18, y+i*32+8, GamePlayer.actor.equipements[i].name);
                }
                
                // icon position of the weapon in the sheet
                 int ix,iy;
                // Weapon ids map to icon columns on row 2 of the sheet: 0, 1 and 2 keep their own
                // column, 4 uses column 4, 3 uses column 6 and 5 uses column 7; any other id falls
                // back to the cell at (0, 0).
                if(GamePlayer.actor.weapons[i] == 0)
                        {
                            ix = 0;
                            iy = 2;
                        }
                        else if(GamePlayer.actor.weapons[i] == 1)
                        {
                            ix = 1;
                            iy = 2;
                        }
                        else if(GamePlayer.actor.weapons[i] == 2)
                        {
                            ix = 2;
                            iy = 2;
                        }
                        else if(GamePlayer.actor.weapons[i] == 4)
                        {
                            ix = 4;
                            iy = 2;
                        }
                        else if(GamePlayer.actor.weapons[i] == 3)
                        {
                            ix = 6;
                            iy = 2;
                        }
                        else if(GamePlayer.actor.weapons[i] == 5)
                        {
                            ix = 7;
                            iy = 2;
                        }
                        else
                        {
                            ix = 0;
                            iy = 0;
                        }
                    
                // The label comes from name_weapon for the same id, so it is drawn even when the
                // icon fell back to (0, 0).
                s = GamePlayer.actor.name_weapon(GamePlayer.actor.weapons[i]);
                // x - 144 + 16 + 16 is 16, so weapon icons sit in a left column, and their names
                // start at 34, again 18 past the icon.
                graphics.drawImage(items.getSprite(ix, iy),x-144+16+16,y+i*32);
                graphics.draw_text(x+18+16-144+16, y+i*32+8, s);
            }
            
        }
   /**
	 * Fonction Update
	 * 
	 * 
	 */
        @Override
        public void update()
        {
            super.update();
            
            // Right and Down step forward, Left and Up step back, and each step plays the move
            // sound through a new SoundD.
            if(InputManager.keyRepeat(InputManager.Key_Right) || InputManager.keyRepeat(InputManager.Key_Down) )
            {
                 index_item++;
                 SoundD sound = new SoundD("sound/Sound/select_move.wav");
                sound.play();
            }
            if(InputManager.keyRepeat(InputManager.Key_Left) || InputManager.keyRepeat(InputManager.Key_Up))
            {
                 index_item--;
                 SoundD sound = new SoundD("sound/Sound/select_move.wav");
                sound.play();
            }
            
            // The cursor wraps within 0 to 2: stepping back from 0 gives 2 and stepping forward
            // from 2 gives 0.
            if(index_item < 0)
            {
                index_item =  2;
            }
            if(index_item >= 3)
            {
                index_item = 0;
            }
            
             // Start closes the page by switching to whatever gameTower.nextScreen() returns, then
             // plays the close sound.
             if(InputManager.keyTrigger(InputManager.Key_Start)  )
                 {
                     gameTower.changeScreen(gameTower.nextScreen());
                     
                     SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Close.mp3");
                sound.play();
                 }
             if(InputManager.keyTrigger(InputManager.Key_Select) )
                 {
                     // Select builds a fresh ScreenMenu2 each time, and the inherited
                     // transition_type is set to 1 after the change is requested.
                     ScreenMenu2 m = new ScreenMenu2(gameTower);
                    gameTower.changeScreen(m);
                    transition_type = 1;
                    
                    SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Change.mp3");
                sound.play();
                }
            
        }
        @Override
        public void render(float delta) 
	{
		
                spriteBatch.setProjectionMatrix(camera.combined);
               
		Gdx.gl.glClearColor(0.1f,0.1f,0.1f,1.0f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                
                 // Input is read only while the inherited screen field is null; drawing below goes
                 // on either way.
                 if( screen == null)
                 {
                        update();
                 }
                 
                spriteBatch.begin();
		
                render();

		spriteBatch.end();
                ///----- SHAPE  
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.setColor(Color.BLACK);
                // The four filled rectangles cover x below X, y below Y, y above Y + height and x
                // beyond X + width, and they are drawn after the page, so nothing outside the game
                // box stays visible.
                shapeRenderer.rect(0,0, GraphicsManager.X, Gdx.graphics.getHeight());
                shapeRenderer.rect(GraphicsManager.X,0, Gdx.graphics.getWidth(),GraphicsManager.Y);
                shapeRenderer.rect(GraphicsManager.X, GraphicsManager.Y+GraphicsManager.height, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                shapeRenderer.rect(GraphicsManager.X+ GraphicsManager.width,0, Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
                shapeRenderer.end();
             
                renderDebug();
                spriteBatch.begin();
                 render_UI();
                spriteBatch.end();
                
                 // captureScreen runs only while a transition is set, and only after all of this
                 // frame's drawing.
                 if(transition != null)
                {
                    captureScreen();
                }
                super.render(delta);
                 // Holds the loop near 30 frames per second through sleep below.
                 sleep(30);
	}
        private void renderDebug()
        {
        }
        private void render_UI() 
	{
        }
         /**
          * Time at the end of the previous sleep call, against which each frame is measured.
          */
         private long start = System.currentTimeMillis();
	private  long diff;	
	/**
	 * Waits out what is left of a 1000 / fps millisecond frame: at 30 the target is 33 ms by
	 * integer division, so a frame that took 10 ms sleeps 23 ms and one that took 40 ms does not
	 * sleep; start is then reset, and fps of 0 or less skips everything.
	 */
	public void sleep(int fps)
	{
            if(fps>0)
            {
                diff = System.currentTimeMillis() - start;
                long targetDelay = 1000 / fps;
                if (diff < targetDelay) 
                {
                    try
                    {
                            Thread.sleep(targetDelay - diff);
                    } catch (InterruptedException e) {}
                }
                start = System.currentTimeMillis();
            }
	}
        /**
	 * Fonction Resize
	 * 
	 * @param width  de la fenetre
	 * @param height de la fenetre
	 */
	@Override
	public void resize(int width, int height) 
	{
	}
        /**
	 * Fonction Hide
	 * 
	 * Cache
	 * 
	 */
	@Override
	public void hide() 
	{
	}
        /**
	 * Fonction Pause
	 * 
	 * Desactive
	 * 
	 */
	@Override
	public void pause() 
	{
	}
        /**
	 * Fonction Resume
	 * 
	 * Active
	 * 
	 */
	@Override
	public void resume() 
	{
	}
        /**
	 * Fonction Dispose
	 * 
	 * 
	 */
	@Override
	public void dispose() 
	{
	}


  
}
