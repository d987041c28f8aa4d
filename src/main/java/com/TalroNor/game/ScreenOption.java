/*
 * Runs an options screen in two stages: first the player picks an input device from the keyboard
 * and the connected gamepads, then that device's bindings are listed and any entry can be rebound
 * by pressing a new key or button. The fields selectController and changeInput choose the stage,
 * and index is the cursor in whichever list is active, set to 0 on each stage change. update,
 * called from render(float) while the inherited screen field is null, changes these fields and
 * InputManager's bindings, and render() draws the list that matches them. Backing out of the
 * device list returns to the screen passed to the constructor.
 */
package com.TalroNor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dalnelin.sprites.Graphics;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;

public class ScreenOption extends GameScreen
{
        
        private Graphics graphics;
        private OrthographicCamera camera;
        
        
        public int index;
        /**
         * Screen shown again when the player backs out of the device list.
         */
        private Screen oldScreen;
        
        /**
         * True while waiting for a new key or button for the entry at index; input is then read
         * raw instead of moving the cursor.
         */
        private boolean changeInput;
        private Texture cursor;
        /**
         * Starts true, so the screen opens on the device list.
         */
        private boolean selectController = true;
	
	/**
	 * Constructeur
	 */
	public ScreenOption(GameTower g, Screen s)
	{
		gameTower = g;
                oldScreen = s;
                camera = new OrthographicCamera(240,224);
                camera.position.set(240/2, 224/2, 0);
                camera.update();
                
                spriteBatch = new SpriteBatch();
                graphics = new Graphics( spriteBatch,new ShapeRenderer());
                
                // The cursor image is drawn at x 8, four units below the text of the selected row.
                cursor = GraphicsManager.load("graphics/cursor.png");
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
        public void render()
        {
            int h = 16;
            // Gamepad i sits at y 32 + (size - i - 1) * 16 and the keyboard at 16, so index size
            // points at the keyboard; with two gamepads they sit at 48 and 32, and the cursor for
            // index 0, 1 and 2 lands at 44, 28 and 12.
            if(selectController)
            {
                graphics.draw_text(16, 16, "Clavier");
                for(int i = 0;i < Controllers.getControllers().size;i++)
                {   
                    graphics.draw_text(16, 32+(Controllers.getControllers().size-i-1) * h, Controllers.getControllers().get(i).getName());
                }
                graphics.drawImage(cursor, 8, h+(Controllers.getControllers().size-index)*h-4);
            }
            else
            {
                if(InputManager.index_controller > -1)
                {
                  // The cursor formula counts rows from the sixth upwards, matching the 0-5 clamp
                  // that update applies for a gamepad.
                  graphics.drawImage(cursor, 8, 24+h+(5-index)*h-4);  
                  // Gamepad rows hold A, B, X, Y, Start and Select from y 40 to 120, without the
                  // direction entries.
                  showController(7,20,24+h);
                  showController(9,20,24+h*2);
                  showController(10,20,24+h*3);
                  showController(11,20,24+h*4);
                  showController(12,20,24+h*5);
                  showController(13,20,24+h*6);
                }
                else
                {
                    // The keyboard list has ten rows from y 40 to 184: Haut (8 matches no branch
                    // in showKey, so it keeps the Up default), Bas, Gauche, Droite, A, B, X, Y,
                    // Start and Select.
                    showKey(8,20,24+h);
                    showKey(2,20,24+h*2);
                    showKey(4,20,24+h*3);
                    showKey(6,20,24+h*4);
                    showKey(7,20,24+h*5);
                    showKey(9,20,24+h*6);
                    showKey(10,20,24+h*7);
                    showKey(11,20,24+h*8);
                    showKey(12,20,24+h*9);
                    showKey(13,20,24+h*10);
                    // Index 9 puts the cursor at 36 under Haut at 40, index 5 at 100 under A at
                    // 104, and index 0 at 180 under Select at 184.
                    graphics.drawImage(cursor, 8, 24+h+(9-index)*h-4);
                }
            }
        }
        /**
         * Handles one of three states per call: waiting for a new binding, choosing a device, or
         * moving through the binding list.
         */
        @Override
        public void update()
        {
            super.update();
            if(changeInput)
            {
                // The menu trigger cancels the wait and puts the cursor back on row 0 without
                // changing any binding.
                if(InputManager.TriggerMenu())
                {
                    index = 0;
                    changeInput = false;
                }
                if(InputManager.index_controller == -1)
                {
                    // Scans key codes 0 to 255 and keeps the highest one held, so with several
                    // keys down the largest code wins; 0 means no key, and the wait goes on.
                    int k = 0;
                    for(int i = 0; i < 256 ;i++)
                    {
                       if(Gdx.input.isKeyPressed(i))
                       {
                           k = i;
                       }
                    }
                    if(k !=  0)
                    {
                        // A key already bound is ignored, and the wait goes on until a free one is
                        // pressed.
                        if(!InputManager.keyUsed(k))
                        {
                            changeInput = false;
                            // changeInput is cleared with the binding stored, so the next frame
                            // returns to the list.
                            InputManager.changeKey(index, k);

                            if(index == 5)
                            {
                                // Counts this press of A as triggered, so it does not also act as A.
                                InputManager.keyTrigger(InputManager.Key_A);
                            }
                        }
                    
                    }
                }
                else
                {
                    // Same scan over buttons 0 to 255 of the selected gamepad, keeping the highest
                    // held button.
                    int k = -1;
                    for(int i = 0; i < 256 ;i++)
                    {
                       if(Controllers.getControllers().get(InputManager.index_controller).getButton(i))
                       {
                           k = i;
                       }
                    }
                    
                    // k stays -1 while no button is held, and the screen keeps waiting.
                    if(k >= 0 &&  !InputManager.controllerUsed(k))
                    {
                        changeInput = false;
                        // changeController gets the list index and a button that controllerUsed
                        // reported free.
                        InputManager.changeController(index, k);

                        // The gamepad list matches the keyboard list with the direction rows left
                        // out, so index 5 is A here as above.
                        if(index == 5)
                        {
                            InputManager.keyTrigger(InputManager.Key_A);
                        }
                    }
                }
            }
            else if(selectController)
                {
                    // Device selection has its own handling in select_controller.
                    select_controller();
                }
                
                else
                {
                    // A on a binding row starts the wait, read from the next call on.
                    if(InputManager.keyTrigger(InputManager.Key_A))
                    {
                        changeInput = true;
                    }
                
                    if(InputManager.keyRepeat( InputManager.Key_Down))
                    {
                        index++;
                    }
                    if(InputManager.keyRepeat( InputManager.Key_Up))
                    {
                        index--;
                    }
                    // The cursor clamps instead of wrapping: 0 to 5 for the six gamepad rows and 0
                    // to 9 for the ten keyboard rows, matching the rows render draws.
                    if(index < 0)
                    {
                        index = 0;
                    }
                    if(InputManager.index_controller >= 0)
                    {
                        if(index > 5)
                        {
                            index = 5;
                        }
                    }
                    else
                    {
                        if(index > 9)
                        {
                            index = 9;
                        }
                    }
                
                    // The menu trigger goes back to the device list with the cursor on row 0.
                    if(InputManager.TriggerMenu())
                    {
                        index = 0;
                        selectController = true;
                
                    }
                }
            
        }
        /**
         * Moves the cursor over the gamepads and the keyboard, and confirms a device with A; the
         * menu trigger leaves the options screen.
         */
        private void select_controller()
        {
            if(InputManager.keyTrigger(InputManager.Key_A))
                {
                    // the last entry (past the gamepads) is the keyboard
                    if(index >= Controllers.getControllers().size)
                    {
                        // -1 in index_controller selects the keyboard, which render and update
                        // test to pick the keyboard list.
                        InputManager.index_controller = -1;
                    }
                    else
                    {
                        // A gamepad is chosen by its position in the Controllers list, so the list
                        // must keep that order while the choice is used.
                        InputManager.index_controller = index;
                    }
                    selectController = false;
                    index = 0;
                    
                }
                
                    
                    // These steps also run on the frame A was pressed, after index was reset to 0.
                    if(InputManager.keyRepeat( InputManager.Key_Down))
                    {
                        index++;
                    }
                    if(InputManager.keyRepeat( InputManager.Key_Up))
                    {
                        index--;
                    }
                    if(index < 0)
                    {
                        index = 0;
                    }
                    // Clamped to 0 to size, one more than the number of gamepads, where the extra
                    // row is the keyboard; with no gamepads only the keyboard row at index 0
                    // remains.
                    if(index > Controllers.getControllers().size)
                    {
                        index = Controllers.getControllers().size;
                    }
                
                    if(InputManager.TriggerMenu())
                    {
                        
                        // Returns to the screen given to the constructor, and the chosen device
                        // stays set in InputManager.
                        gameTower.changeScreen(oldScreen);
                
                    }
        }
        /**
         * Draws one gamepad binding as a label and the number InputManager.control returns for the
         * matching Key_ constant; i uses the same codes as showKey, and any other value keeps the
         * Haut default.
         */
        public void  showController(int i ,int x ,int y)
        {
           String s = "Haut";
           int k = (InputManager.keyboardKey(InputManager.Key_Up));
        
                if(i ==2)
                {
                    s = "Bas";
                    k = (InputManager.Key_Down);
                }
                else if(i == 4)
                {
                    s = "Gauche";
                    k = (InputManager.Key_Left);
                }
                else if(i == 6)
                {
                    s = "Droite";
                    k = (InputManager.Key_Right);
                }
                else if(i == 7)
                {
                    k = (InputManager.Key_A);
                    s = "A";
                }
                else if(i == 9)
                {
                    s = "B";
                    k = (InputManager.Key_B);
                }
                else if(i == 10)
                {
                    s = "X";
                    k = (InputManager.Key_X);
                }
                else if(i == 11)
                {
                    s = "Y";
                    k = (InputManager.Key_Y);
                }
                else if(i == 12)
                {
                    s = "Start";
                    k = (InputManager.Key_Start);
                }
                else if(i == 13)
                {
                    s = "Select";
                    k = (InputManager.Key_Select);
                }
                k = InputManager.control(k);
                // The button is shown as a raw number, while showKey prints a key name.
                graphics.draw_text(x, y, "Boutton " +s+" : "  + k);
        }
        /**
         * Draws one keyboard binding: the label for i and the code from keyboardKey, turned into a
         * key name by Input.Keys.toString, so i = 9 shows the key now bound to B.
         */
        public void showKey(int i, int x ,int y)
        {
           String s = "Haut";
           int k = (InputManager.keyboardKey(InputManager.Key_Up));
        
                if(i ==2)
                {
                    s = "Bas";
                    k = (InputManager.keyboardKey(InputManager.Key_Down));
                }
                else if(i == 4)
                {
                    s = "Gauche";
                    k = (InputManager.keyboardKey(InputManager.Key_Left));
                }
                else if(i == 6)
                {
                    s = "Droite";
                    k = (InputManager.keyboardKey(InputManager.Key_Right));
                }
                else if(i == 7)
                {
                    k = (InputManager.keyboardKey(InputManager.Key_A));
                    s = "A";
                }
                else if(i == 9)
                {
                    s = "B";
                    k = (InputManager.keyboardKey(InputManager.Key_B));
                }
                else if(i == 10)
                {
                    s = "X";
                    k = (InputManager.keyboardKey(InputManager.Key_X));
                }
                else if(i == 11)
                {
                    s = "Y";
                    k = (InputManager.keyboardKey(InputManager.Key_Y));
                }
                else if(i == 12)
                {
                    s = "Start";
                    k = (InputManager.keyboardKey(InputManager.Key_Start));
                }
                else if(i == 13)
                {
                    s = "Select";
                    k = (InputManager.keyboardKey(InputManager.Key_Select));
                }
                graphics.draw_text(x, y, "Boutton " +s+" : "  + Input.Keys.toString(k));
        }
        @Override
        public void render(float delta) 
	{
		
                // The sprite batch uses the 240 by 224 camera set up in the constructor.
                spriteBatch.setProjectionMatrix(camera.combined);
               
		Gdx.gl.glClearColor(0.1f,0.1f,0.1f,1.0f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                
                 // Input runs only while the inherited screen field is null; drawing goes on
                 // either way.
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
                // Black strips cover x below X, y below Y, y above Y + height and x beyond X +
                // width; drawn after the page, they hide anything outside the game box.
                shapeRenderer.rect(0,0, GraphicsManager.X, Gdx.graphics.getHeight());
                shapeRenderer.rect(GraphicsManager.X,0, Gdx.graphics.getWidth(),GraphicsManager.Y);
                shapeRenderer.rect(GraphicsManager.X, GraphicsManager.Y+GraphicsManager.height, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                shapeRenderer.rect(GraphicsManager.X+ GraphicsManager.width,0, Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
                shapeRenderer.end();
             
                renderDebug();
                spriteBatch.begin();
                 render_UI();
                spriteBatch.end();
                
                 // captureScreen is called only while a transition is set, after all of this
                 // frame's drawing.
                 if(transition != null)
                {
                    captureScreen();
                }
                super.render(delta);
                 // Holds the frame rate near 30 through sleep below.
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
	 * Sleeps for what remains of 1000 / fps ms since start: at 30 that is 33 ms, so a 12 ms frame
	 * waits 21 ms; start is then reset so the next frame is measured from here, and fps of 0 or
	 * less does nothing.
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
