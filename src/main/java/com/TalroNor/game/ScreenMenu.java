/*
 * Drives the pause-menu inventory page. A single index picks either one of twenty item stacks,
 * shown as a 4-by-5 grid, or one of six shortcut slots in a column beside it. Each frame,
 * render(float) calls update() for input and then draws the background, the HUD, the item icons,
 * the selector and any open popup. update() checks four states in priority order: the quantity
 * window, the command window, shortcut mode, then free grid movement. Each earlier state returns
 * before the later ones run, and Start and Select leave for other screens.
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
import com.zaldavio.items.Stack;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GamePlayer;
import com.zaldavio.windows.WindowCommand;
import com.zaldavio.windows.WindowHUD;
import com.zaldavio.windows.WindowMenuMain;
import com.zaldavio.windows.WindowNumber;

public class ScreenMenu extends GameScreen {
	
	
	private Graphics graphics;
	private OrthographicCamera camera;
	private Texture backmenu,selector;
	public WindowHUD windowHUD;
	/**
	 * Values 0–19 address items_stacks row by row, four per row; values 20–25 address
	 * shortCutStack[index-20]. Both render and update rely on this split.
	 */
	public int index;
	
	private SpriteSheet items;
	
	private WindowCommand window_commands;
	/**
	 * True while the selector is in the shortcut column. Plain navigation sets it too, not only
	 * the Raccourci command, so shortCutStack can be null while it is true.
	 */
	public boolean shortCut = false;
	/**
	 * Grid cell to return to after a stack has been assigned to a shortcut slot.
	 */
	private int old_index;
	private Stack shortCutStack;
	private WindowNumber window_number;
	
	public ScreenMenu(GameTower g){
		gameTower=g;
		// A 240 by 224 view centred on its middle, so world coordinates run from (0,0) at the
		// bottom-left to (240,224); lower grid rows therefore get smaller y values.
		camera = new OrthographicCamera(240.0f,224.0f);
		camera.position.set(240/2.0f, 224/2.0f, 0);
		camera.update();
		spriteBatch = new SpriteBatch();
		graphics = new Graphics(spriteBatch,new ShapeRenderer());
		backmenu= GraphicsManager.load("graphics/menu.png");
		selector = GraphicsManager.load("graphics/selector.png");
		// Same HUD object the map screen owns, so it shows that screen's live state.
		windowHUD = gameTower.screenMap.windowHUD;
		windowStats = new WindowMenuMain();
		items = new SpriteSheet("graphics/items/icons.png",16,16);
		String[] s = {"Utiliser","Raccourci","Jeter","Retour"};
		// The order of these labels fixes what window_commands.index means in update: 0 use, 1
		// shortcut, 2 drop, 3 back.
		window_commands = new WindowCommand(s,8,48,104);
		window_commands.visible = false;
		window_commands.active = false;
		window_number = new WindowNumber(8,48);
		window_number.visible = false;
		window_number.active = false;
	}

	@Override
	public void show() {
		
		
	}
	private WindowMenuMain windowStats;
	private void render(){
		graphics.drawImage(backmenu, 0, 0);
		windowHUD.render(graphics);
		windowStats.render(graphics);
		// Cells are 24 px wide with a 2 px gap; for example, index 6 gives x = 2*26+69 = 121 and y
		// = -1*26+143 = 117.
		int x = (index%4)*(24+2)+69;
		int y = -(index/4)*(24+2)+143;
		if(index>=0&&index<20){
			graphics.drawImage(selector, x, y);
		}else if(index>=20){
			// Shortcut slots go down 24 px apart; for example, index 22 gives y = 144-48-2 = 94.
			x = 197;
			y = 144-24*(index-20)-2;
			graphics.drawImage(selector, x, y);
		}
		//Render inventory
		for(int i=0;i<20;i++){
			Stack s = GamePlayer.actor.items_stacks[i];
			if(s.size>0){
				// The 4 px offset places a 16 px icon inside the 24 px cell. A count is drawn only
				// for items with maxStack above 1.
				x = (i%4)*(24+2)+69+4;
				y = -(i/4)*(24+2)+143+4;
				graphics.drawImage(items.getSprite(s.item.icon_index_x,s.item.icon_index_y), x, y);
				if(s.item.maxStack>1)
					graphics.draw_number_white(x-4, y-4, s.size,1,false);
			}
		}
		//Render shortcut
		for(int i=0;i<6;i++){
			Stack s = GamePlayer.actor.shortCutStack[i];
			if(s.size>0){
				x = 201;
				y = 144-24*(i)+2;
				graphics.drawImage(items.getSprite(s.item.icon_index_x,s.item.icon_index_y), x, y);
				if(s.item.maxStack>1)
					graphics.draw_number_white(x-4, y-4, s.size,1,false);
			}
		}
		
		//Render command windows
		if(window_commands.visible)
			window_commands.render(graphics);
		if(window_number.visible)
			window_number.render(graphics);
	}
	
	@Override
	public void update() {
		super.update();
		
		// While the quantity window is open it takes all input, and the early return freezes the
		// rest of the menu.
		if(window_number.active){
			window_number.update();
			if(InputManager.keyTrigger(InputManager.Key_A)){
				int id=index;
				int m = window_number.index;
				// The chosen amount is removed from the grid stack under the selector, which is
				// still the stack the drop command was opened on.
				GamePlayer.actor.items_stacks[id].size-=m;
				window_number.visible = false;
				window_number.active=false;
			}else if(InputManager.keyTrigger(InputManager.Key_B)){
				window_number.visible=false;
				window_number.active=false;
			}
			return;
		}
		
		// Start returns to gameTower.nextScreen(). Select switches to ScreenMenu3, with transition
		// type 1 set before the change.
		if(InputManager.keyTrigger(InputManager.Key_Start)){
			this.gameTower.changeScreen(gameTower.nextScreen());
			SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Close.mp3");
			sound.play();
		}
		if(InputManager.keyTrigger(InputManager.Key_Select)){
			this.transition_type=1;
			ScreenMenu3 m = new ScreenMenu3(this.gameTower);
			this.gameTower.changeScreen(m);
			SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Change.mp3");
			sound.play();
		}
		
		if(window_commands.active){
			window_commands.update();
			if(InputManager.keyTrigger(InputManager.Key_A)){
				//Utiliser
				if(window_commands.index==0){
					SoundD sound = new SoundD("sound/Sound/select_okay.wav");
					sound.play();
					// windowStats.stack is the stack the stats window last showed, which is the
					// one under the selector. inScreenMap picks the screen the item acts on: 0 for
					// screenMap, 1 for screenOut, and any other value for neither.
					Stack s = windowStats.stack;
					
					if(gameTower.inScreenMap==0)
						s.item.use_item(gameTower.screenMap,ScreenMap.player,s);
					else if(gameTower.inScreenMap==1)
						s.item.use_item(gameTower.screenOut,ScreenMap.player,s);
					// An emptied stack closes the command window, so no further command runs on
					// it.
					if(windowStats.stack.size==0){
						window_commands.active = false;
						window_commands.visible = false;
					}
					// When return_map() is true, the menu closes and the player gets a 16-tick
					// wait plus this item's icon.
					if(windowStats.stack.item.return_map()){
						this.gameTower.changeScreen(gameTower.nextScreen());
						ScreenMap.getPlayer().wait_item = 16;
						ScreenMap.getPlayer().item_shortcut = items.getSprite(windowStats.stack.item.icon_index_x,windowStats.stack.item.icon_index_y);
					}
				//Raccourci
				}else if(window_commands.index==1){
					// Only usable items enter shortcut mode. The selector jumps to slot 20, and
					// old_index keeps the grid cell to come back to.
					shortCutStack = windowStats.stack;
					if(shortCutStack.item.usable){
						shortCut = true;
						window_commands.active = false;
						window_commands.visible = false;
						old_index = index;
						index = 20;
					}
				//Jeter
				}else if(window_commands.index==2){
					// Hands input to the quantity window, passing it the stack's current size and
					// item; the drop itself happens when A is pressed there.
					int id=index;
					int i = GamePlayer.actor.items_stacks[id].size;
					window_number.set_max(i, 0, GamePlayer.actor.items_stacks[id].item);
					window_number.visible=true;
					window_number.active=true;
					window_commands.active=false;
					window_commands.visible = false;
				//Retour
				}else if(window_commands.index==3){
					window_commands.active = false;
					window_commands.visible = false;
				}
			}
			return;
		}
		
		if(shortCut){
			if(InputManager.keyTrigger(InputManager.Key_A)){
				if(shortCutStack!=null){
					// Only a stack picked through Raccourci can be assigned. After plain
					// navigation shortCutStack is null, so A does nothing.
					GamePlayer.actor.shortCutStack[index-20] = shortCutStack;
					shortCut = false;
					shortCutStack = null;
					index=old_index;
					SoundD sound = new SoundD("sound/Sound/select_okay.wav");
					sound.play();
				}
			}
			if(InputManager.keyRepeat(InputManager.Key_Right)){
				shortCut = false;
				shortCutStack = null;
				// Right goes to the first cell of the matching row: slot 22 becomes cell 8. Slot
				// 25 would give 20, which is past the grid, so it is clamped to 16.
				index=(index-20)*4;
				if(index>=20)
					index = 16;
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
			if(InputManager.keyRepeat(InputManager.Key_Left)){
				shortCut = false;
				shortCutStack = null;
				// Left goes to the last cell of the row: slot 22 becomes cell 11, and slot 25
				// gives 23, which is clamped to 19.
				index=(index-20)*4+3;
				if(index>=20)
					index = 19;
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
			}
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
			// Any move that lands back in the grid ends shortcut mode here and plays the cancel
			// sound; this includes Right, Left, and Up from slot 20 to cell 19. B ends the mode
			// without moving.
			if(index<20&&index>=0||InputManager.keyRepeat(InputManager.Key_B)){
				SoundD sound = new SoundD("sound/Sound/select_cancel.wav");
				sound.play();
				shortCut = false;
				shortCutStack=null;
			}
			// Keeps the stats window showing the shortcut slot under the selector.
			if(index>=20&&index<=25){
				Stack s = GamePlayer.actor.shortCutStack[index-20];
				windowStats.setStack(s);
			}
			if(index>25)
				index = 25;
			return;
		}
		
		
		// Stepping right off the last column enters the shortcut column. The new index is a
		// multiple of 4, and index/5 picks the slot: 7 becomes 8 and then 20+1 = 21, while 19
		// becomes 20 and then 24.
		if(InputManager.keyRepeat(InputManager.Key_Right)){
			old_index = index;
			index++;
			if(index%4==0){
				index = 20+index/5;
			}			
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
		}
		if(InputManager.keyRepeat(InputManager.Key_Left)){
			old_index=index;
			// Stepping left off the first column also enters the column: 0 becomes -1 and then 20,
			// while 8 becomes 7 and then 20+1+7/5 = 22.
			index--;
			if(index==-1){
				index=20;
			}else if(index%4==3||index%4==-1){
				index = 20+1+index/5;
			}
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
		}
		if(InputManager.keyRepeat(InputManager.Key_Down)){
			old_index = index;
			// Down from the bottom row gives 20–23, which the check below turns into shortcut mode
			// on that slot.
			index+=4;
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
		}
		if(InputManager.keyRepeat(InputManager.Key_Up)){
			old_index = index;
			index-=4;
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
		}
		// Up from the top row gives a negative index, which is reset to the first slot.
		if(index<0){
			shortCut = true;
			index = 20;
		}
		if(index>=20){
			shortCut = true;
		}
		
		if(index>=0&&index<20){
			Stack s = GamePlayer.actor.items_stacks[index];
			windowStats.setStack(s);
		}
		// A opens the command window only for a non-empty stack, always starting on Utiliser.
		if(InputManager.keyTrigger(InputManager.Key_A)&&windowStats.stack.size>0){
			window_commands.index = 0;
			window_commands.visible = true;
			window_commands.active=true;
			SoundD sound = new SoundD("sound/Sound/select_okay.wav");
			sound.play();
		}
		// B on a grid cell sets the player's shortCut directly, bypassing the shortcut slots, when
		// the item is usable.
		if(InputManager.keyTrigger(InputManager.Key_B)){
			if(index>=0&&index<20){
				Stack s = GamePlayer.actor.items_stacks[index];
				if(s!=null&&s.item!=null&&s.size>0)
					if(s.item.usable)
						GamePlayer.actor.shortCut=s;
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
		// Four black rectangles cover everything outside the GraphicsManager X/Y/width/height
		// area.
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
	 * Sleeps for whatever remains of 1000/fps ms since the last call. At 30 fps the target is 33
	 * ms, so 10 ms of work leads to a 23 ms sleep. An fps of 0 or less skips the wait, and an
	 * interrupt ends it early.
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
              // Reset after the sleep, so the next frame is timed from this point.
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
