/*
 * Draws entry and exit transitions as a counter falls by one each frame, and handles the keys
 * shared by every screen. A transition call sets the direction, the counter and its start value
 * duree, and may keep a framebuffer capture in screen. While the counter is zero or more, render
 * draws either a fading overlay (type 0) or two sliding panels, then decrements it. The counter
 * also drives screen changes, because GameTower swaps screens once an exit counter reaches 0. size
 * and transition_type are static, so all screens share them.
 */
package com.TalroNor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.ScreenUtils;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;

public class GameScreen implements Screen
{
	//What we need for our draws
	public SpriteBatch spriteBatch;
	public ShapeRenderer shapeRenderer = new ShapeRenderer();
	
	//To hold transitions
	protected boolean transition_in;
	public TextureRegion screen;
	protected Sprite transition;
	
	//Screen size
	public static int size = 3;
	
	public GameTower gameTower;
	
	private Color transition_color = new Color(248f/255f,208f/255f,136f/255f, 0f);

	//For transitions
	public float wait_transition = -1;
	private float duree;
	public static int transition_type = 0;
	
	public void render (float delta)
	{
		//TRANSITIONS
		 if (wait_transition >= 0)
	      { 
	      	if (transition_in)
			{
	      		//Ardoise magique
		      	if (transition_type == 0)
		      	{
	      		// Entry fades out. With duree=4, the counter steps 4, 3, 2, 1 and alpha steps 1,
	      		// 0.75, 0.5, 0.25.
	      		float alpha = wait_transition/duree;
	      		// Without blending, the alpha of the filled rect would be ignored and the overlay
	      		// would stay opaque.
	      		Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		        transition_color.set(transition_color.r, transition_color.g, transition_color.b, alpha);  
		        shapeRenderer.setColor(transition_color);
		        shapeRenderer.begin(ShapeType.Filled);
		        float w = GraphicsManager.width;
		        float h = GraphicsManager.height;
		        shapeRenderer.rect(0, 0, w, h);
		        shapeRenderer.end();
		      	}
		      	
		      	//Curtain
		      	else
		      	{
		      		shapeRenderer.setColor(transition_color);
		      		shapeRenderer.begin(ShapeType.Filled);

		      		// Scales the panel area by half the window scale, for example size=3 gives
		      		// 1.5. ScreenMap keeps the plain size.
		      		float t = size/2f;
	      		
		      		if (this instanceof ScreenMap)
		      			t = 1f;

		      		float w = GraphicsManager.width * t;
		            float h = GraphicsManager.height *t;
		            // With the counter at duree, deltaX is w/2, so the panels meet in the middle
		            // and cover the screen. As the counter falls they slide apart.
		            float deltaX = w*((wait_transition)/duree)/2;
		            
		            shapeRenderer.rect(deltaX-w/2, 0, w/2, h);
		            shapeRenderer.rect(-deltaX+w, 0, w/2, h);

		            shapeRenderer.end();
		      	}
	            
	            // Entry stops at 1 rather than 0, so GameTower never reads it as a finished exit.
	            // The decrement below then leaves -2.
	            if (wait_transition == 1)
	            {
	            	//Fin de la transition d'entrée
	    			wait_transition = -1;
	    			
	    			transition_type = 0;
			        if (screen != null) screen.getTexture().dispose();
			        screen = null;

	            }
			}
		else
		{
			//ardoise magique
			if(transition_type == 0)
			{
	      		// This value rises as the counter falls. Example with duree=4: the counter steps
	      		// 4, 3, 2, 1 and alpha steps 0, 1/4, 1/2, 3/4.
	      		float alpha = (duree - wait_transition)/duree;
	      		Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		        transition_color.set(transition_color.r, transition_color.g, transition_color.b, alpha);  
		        shapeRenderer.setColor(transition_color);
		        shapeRenderer.begin(ShapeType.Filled);
		        float w = GraphicsManager.width;
		        float h = GraphicsManager.height;
		        shapeRenderer.rect(0, 0, w, h);
		        shapeRenderer.end();
			}
			
			//courtain
			else
			{
		        shapeRenderer.setColor(transition_color);
		        shapeRenderer.begin(ShapeType.Filled);

	      		float t = size/2f;
	      		
	      		if (this instanceof ScreenMap)
	      			t = 1f;

	      		float w = GraphicsManager.width * t;
	            float h = GraphicsManager.height * t;
	            // At duree the panels start just off each edge, at -w/2 and w. As the counter
	            // falls they slide inward to close.
	            float deltaX = w*((wait_transition)/duree)/2;
	            
	            shapeRenderer.rect(deltaX+w/2, 0, w/2, h);
	            shapeRenderer.rect(-deltaX, 0, w/2, h);

		        shapeRenderer.end();
			}

	        
	        if (wait_transition == -1)
	        {
	        	if (screen != null) screen.getTexture().dispose();
	        	screen = null;
	            
	            transition_type = 0;
	        }
		}	
			
			//Le compteur
			wait_transition--;
	      }
	}

	/**
	 * Loads the named image and centres its sprite on the 240x224 base frame. Unlike the
	 * two-argument overload, it takes no screen capture.
	 */
	public void transition(int transition_add, String file_name, boolean transition_in)
	{
		this.transition_in = transition_in;
		
		// Frees the previous sprite's texture before replacing it.
		if (transition != null) transition.getTexture().dispose();
		Texture tex = new Texture(Gdx.files.internal("graphics/transitions/"+file_name+".png"));
	       
	    transition = new Sprite(tex);
	       
	    transition.setCenter(240/2, 224/2);
	    
	    wait_transition = transition_add;
	    
	    //La durée d'une transition.
	    duree = transition_add;
	}
	
	//Capture d'écran, in place of the last one
	public void captureScreen()
	{	
		// Frees the old capture's GPU texture before it is replaced.
		if (screen != null) screen.getTexture().dispose();
		screen = ScreenUtils.getFrameBufferTexture();
	}
	
	@Override
	public void resize(int width, int height) {}
	
	@Override
	public void show ()
	{
	
	}
	
	@Override
	public void hide() {}
	
	@Override
	public void pause() {}
	
	@Override
	public void resume() {}
	
	@Override
	public void dispose() {}

	//Chaque écran, doit avoir un update
	public void update()
	{	
		//Update dimensions du jeu (touche F2)
		if (InputManager.keyTrigger(InputManager.Debug_F2))
		{
			// Cycles 1→2→3→1. Any other value is kept and passed to setWindowedMode unchanged.
			if (size == 1)
				size = 2;
			else if (size == 2)
				size = 3;
			else if (size == 3)
				size = 1;
			
			Gdx.graphics.setWindowedMode(240*size, 224*size);
		}
		
		// Keeps the menu key from opening a second options screen on top of an open one.
		if (!(this instanceof ScreenOption))
		{
			if(InputManager.TriggerMenu())
			{
				ScreenOption screen = new ScreenOption(gameTower, this);
				gameTower.changeScreen(screen);
			}
		}
	}
	
	public void enter(GameScreen old_screen)
	{
		// Four-frame entry transition. old_screen is not used.
		transition(4, true);
	}
	
	public void transition(int d, boolean b)
	{
		this.transition_in = b;
		
	    wait_transition = d;
	    
	    //La durée d'une transition.
	    duree = d;
	    
	    captureScreen();
	}

	public void out(GameScreen new_screen)
	{
		// GameTower.changeScreen calls this. GameTower.render switches screens after this screen's
		// render has counted the value down to 0.
		transition(4, false);
	}
}
