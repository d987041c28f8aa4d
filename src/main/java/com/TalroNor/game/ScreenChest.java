/*
 * Drives a menu screen with three modes chosen by inChest: 0 browses a chest of 400 slots in
 * items_city, shown as ten pages of 8 by 5; 1 browses the player's 20 items_stacks slots in a 4 by
 * 5 grid; and 2 picks one of three equipment slots. Each frame, render(float) clears the screen,
 * runs update() only when the inherited screen field is null, draws the current mode, masks
 * everything outside the game viewport with black and then throttles to about 30 frames per
 * second. update() handles input in a fixed priority: an open number window first, then the
 * command window, then cursor movement and actions for the current mode. Moving, taking and
 * equipping span two steps: one A press records index_select, select_item or a mode change, and a
 * later A press does the swap.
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
import com.zaldavio.items.Item;
import com.zaldavio.items.ItemEquip;
import com.zaldavio.items.Stack;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GamePlayer;
import com.zaldavio.windows.WindowCommand;
import com.zaldavio.windows.WindowHUD;
import com.zaldavio.windows.WindowNumber;

public class ScreenChest extends GameScreen
{
	public ScreenChest(GameTower game, int in) 
	{
		super();
		gameTower=game;
		inChest = in;
		//load and create the classes
		camera = new  OrthographicCamera(240, 224);
		// Centring the 240x224 camera at (120,112) makes drawing coordinates run from 0 to 240 and
		// 0 to 224, with the origin at the bottom left.
		camera.position.set(120, 112, 0);
		camera.update();
		
		spriteBatch = new SpriteBatch();
		
		graphics = new Graphics(spriteBatch,new ShapeRenderer());
		
		backmenu = GraphicsManager.load("graphics/menu_chest.png");
		backmenuItem = GraphicsManager.load("graphics/menuItem.png");
		backmenuEquip = GraphicsManager.load("graphics/menuEquip.png");
		selector = GraphicsManager.load("graphics/selector.png");
		
		// Reuses the map screen's HUD object, so both screens draw the same HUD.
		windowHUD = gameTower.screenMap.windowHUD;
		
		items = new SpriteSheet("graphics/items/icons.png",16,16);
		
		// The order matters: update() maps positions 0 to 3 to move, take, throw and sell, and the
		// last entry is back.
		String[] s = {"Deplacer","Prendre","Jeter","Vendre","Retour"};
		window_commands= new WindowCommand(s,8,48,104);
		window_commands.visible=false;
		window_commands.active=false;
		
		Color c = new Color(248f/255,208f/255,136f/255,1);
		// A solid 16x16 tile drawn over a page arrow when there is no page in that direction.
		blank = new Texture(Graphics.create_blank(c,16,16));
		
		window_number = new WindowNumber(8,48);
		window_number.visible=false;
		window_number.active=false;
		
	}
	
	@Override
	public void show() 
	{
	}
	
	/**
	 * Chest slot picked by the move command; -1 means no move is pending.
	 */
	private int index_select=-1;
	
	/**
	 * 0 means chest grid, 1 inventory grid, 2 equipment slots; update() and render() both branch
	 * on this value.
	 */
	public int inChest;
	/**
	 * Cursor in the inventory (0 to 19) or, in mode 2, a row 0 to 2 that maps to equipment slot
	 * 2-index_item.
	 */
	private int index_item;
	/**
	 * Non-null while a take is pending between chest slot index and inventory slot index_item;
	 * Select can't switch modes while it is set.
	 */
	private Stack select_item;
	
	private void render() 
	{
		//draw background
		if(inChest==0)
			graphics.drawImage(backmenu,0,0);
		else if(inChest==1)
			graphics.drawImage(backmenuItem,0,0);
		else
			graphics.drawImage(backmenuEquip,0,0);
		windowHUD.render(graphics);
		
		if(inChest==0)
		{
			// These start values are overwritten by the selector position below.
			int x = 8*18;
			int y = 68;
				
			// First items_city slot of the shown page; page 2 starts at 80.
			int id = page*40;
			
			// Cells are 26 px apart, and rows run downward from y 147; the selector sits 4 px left
			// of and below the icon. Example: index 45 is offset 5, so column 5, row 0, and the
			// selector goes to (147,143).
			x = index%40%8*26+21-4;
			y = -(index%40/8)*26+147-4;
			
			//hide the page arrow on the first and last page
			if(page==0)
				graphics.drawImage(blank, 0, 96);
			// Pages run 0..MAX_PAGE.
			if(page==MAX_PAGE)
				graphics.drawImage(blank, 224, 96);
			
			graphics.drawImage(selector,x,y);
			
			// Stacks with size 0 or no item are drawn as empty slots, and counts appear only for
			// items with maxStack above 1.
			for(int i = 0;i<40;i++)
			{
				Stack s = GamePlayer.actor.items_city[id+i];
				if(s.size>0&&s.item!=null)
				{
					x = i%8*26+21;
					y = -(i/8)*26+147;
					
					graphics.drawImage(items.getSprite(s.item.icon_index_x,s.item.icon_index_y),x,y);
					if(s.item.maxStack>1)
						graphics.draw_number_white(x-4, y-4, s.size, 1, false);
				}
			}
			
			// The absolute index is used here; update() keeps it on the current page.
			Stack s = GamePlayer.actor.items_city[index];
			if(s!=null)
			{
				if(s.size>0&&s.item!=null)
					graphics.draw_text(8, 24, s.item.name);
				if(s.size>0&&s.item!=null)
					graphics.draw_text(8, 12, s.item.description());
			}
			
			if(window_commands.visible)
			{
				window_commands.render(graphics);
			}
			
			if(window_number.visible)
			{
				window_number.render(graphics);
			}
			
			// The current page is shown zero-based beside MAX_PAGE.
			graphics.draw_number(214, 8, page, 1);
			graphics.draw_number(224, 8, MAX_PAGE, 1);
			
		}
		else if(inChest==1)
		{
			int x = 3*18+15;
			int y = 143;
			
			int id = index_item;
			// The inventory is 4 columns by 5 rows from x 69; icons sit 4 px inside the selector.
			x = id%4*26+69;
			y = -(id/4)*26+143;
			graphics.drawImage(selector,x,y);
			
			for(int i = 0;i<20;i++)
			{
				Stack s = GamePlayer.actor.items_stacks[i];
				if(s.size>0&&s.item!=null)
				{
					x = i%4*26+69+4;
					y = -(i/4)*26+143+4;
					graphics.drawImage(items.getSprite(s.item.icon_index_x,s.item.icon_index_y),x,y);
					if(s.item.maxStack>1)
						graphics.draw_number_white(x-4, y-4, s.size, 1, false);
				}
			}
			
			Stack s = GamePlayer.actor.items_stacks[index_item];
			if(s!=null)
			{
				if(s.size>0&&s.item!=null)
					graphics.draw_text(8, 24, s.item.name);
				if(s.size>0&&s.item!=null)
					graphics.draw_text(8, 12, s.item.description());
			}
			
		}
		else
		{	
			int x = 75;
			// Rows are 32 px apart, so index_item 0 puts the selector at y 128, beside
			// equipements[2] drawn at y 132; this is why the slot is 2-index_item.
			int y = -index_item*32+128;
			graphics.drawImage(selector, x, y);
			
			x = 10*8;
			y = 68;
			for(int i = 0;i<3;i++)
			{
				if(GamePlayer.actor.equipements[i]!=null)
				{
					int ix = GamePlayer.actor.equipements[i].icon_index_x;
					int iy = GamePlayer.actor.equipements[i].icon_index_y;
					graphics.drawImage(items.getSprite(ix,iy),x,y+i*32);
					graphics.draw_text(x+18, y+i*32+8, GamePlayer.actor.equipements[i].name);
				}
			}
			
			// Skips the text when index_item is above 2, as it can be after inventory mode.
			if(2-index_item>=0)
			{
				Item item = GamePlayer.actor.equipements[2-index_item];
				if(item!=null)
				{
					graphics.draw_text(8, 24, item.name);
					graphics.draw_text(8, 12, item.description());
				}
			}
			
		}
	}

	private WindowCommand window_commands;
	private Texture blank;
	private Texture backmenu,backmenuItem,backmenuEquip;
	private Texture selector;
	public int index;
	private SpriteSheet items;
	
	@Override
	public void update() 
	{
		super.update();
		// The number window is modal: while it is active it takes all input, and the return skips
		// the rest of update().
		if(window_number.active)
		{
			window_number.update();
			if(InputManager.keyTrigger(InputManager.Key_A))
			{
				int id = index;
				int amount = window_number.index;
				// Throw and sell both only shrink the stack; a stack whose size reaches 0 is then
				// drawn as empty.
				GamePlayer.actor.items_city[id].size-=amount;
				if(window_number.type==1)
				{
					// A sale pays half the price per unit with integer division; for example,
					// price 25 and amount 3 give 12*3 = 36 gold.
					GamePlayer.actor.gold+=(GamePlayer.actor.items_city[id].item.price/2)*amount;
				}
				window_number.visible=false;
				window_number.active=false;
			}
			else if(InputManager.keyTrigger(InputManager.Key_B))
			{
				window_number.visible=false;
				window_number.active=false;
			}			
			
			return;
		}
		
		if(inChest==0)
		{
		if(window_commands.active)
		{
			window_commands.update();
			
			// id is the position of "Retour". The list is rebuilt every update for the current
			// chest slot, so "Equiper" appears only for an ItemEquip.
			int id = 4;
			if(index>=0 && GamePlayer.actor.items_city[index]!=null && GamePlayer.actor.items_city[index].item instanceof ItemEquip)
			{
				id = 5;
				String[] s = {"Deplacer","Prendre","Jeter","Vendre","Equiper","Retour"};
				window_commands.changeCommands(s);
			}
			else
			{
				String[] s = {"Deplacer","Prendre","Jeter","Vendre","Retour"};
				window_commands.changeCommands(s);
			}
			
			if(InputManager.keyTrigger(InputManager.Key_A))
			{
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");
				sound.play();
				
				if(window_commands.index==0)
				{
					// Move: remember the source slot; the next A in the chest grid swaps it with
					// the slot under the cursor.
					index_select = index;					
					window_commands.active=false;
					window_commands.visible=false;
				}
				else if(window_commands.index==1)//take 
				{
					// Take: switches to the inventory grid but leaves the command window open; the
					// inventory's A handler swaps and closes it.
					inChest = 1;
					select_item = GamePlayer.actor.items_city[index];
				}
				else if(window_commands.index==2)//throw
				{
					int pos = index;
					int max = GamePlayer.actor.items_city[pos].size;
					// Passes the stack size and 0, where sell passes half the price; type tells
					// the confirm step whether to pay gold.
					window_number.set_max(max,0,GamePlayer.actor.items_city[pos].item);
					window_number.type = 0;
					window_number.visible=true;
					window_number.active=true;
					window_commands.active=false;
					window_commands.visible=false;
				}
				else if(window_commands.index==3)//sell
				{
					int pos = index;
					int max = GamePlayer.actor.items_city[pos].size;
					window_number.set_max(max,GamePlayer.actor.items_city[pos].item.price/2,GamePlayer.actor.items_city[pos].item);
					window_number.type = 1;
					window_number.visible=true;
					window_number.active=true;
					window_commands.active=false;
					window_commands.visible=false;
				}
				else if(window_commands.index==id)
				{
					window_commands.active=false;
					window_commands.visible=false;
				}
				else if(window_commands.index==4)//equip
				{
					// Equipment mode; that mode's update brings index_item back into 0 to 2.
					inChest=2;
					window_commands.active=false;
					window_commands.visible=false;
				}
			}
			
			return;
		}
			
		// Keeps the offset within the page but anchors it to the current page; for example, offset
		// 13 on page 3 gives 133.
		index = index%40+page*40;
			
		if(InputManager.keyTrigger(InputManager.Key_A))
		{
			SoundD sound = new SoundD("sound/Sound/select_okay.wav");
			sound.play();
			
			// A take started in the inventory is pending, so this swaps that inventory slot with
			// this chest slot.
			if(select_item!=null)
			{
				Stack s = GamePlayer.actor.items_stacks[index_item]; 
				
				GamePlayer.actor.items_stacks[index_item] = GamePlayer.actor.items_city[index];
				GamePlayer.actor.items_city[index] = s;
				inChest=1;
				select_item = null;
			}
			else if(index_select>=0)
			{
				Stack s = GamePlayer.actor.items_city[index_select];
				GamePlayer.actor.items_city[index_select] = GamePlayer.actor.items_city[index];
				GamePlayer.actor.items_city[index] = s;
				index_select=-1;
			}
			else
			{
				// Commands open only on a non-empty slot.
				if(GamePlayer.actor.items_city[index].size>0)
				{
					window_commands.active=true;
					window_commands.visible=true;
				}
			}
		}
		
		if(InputManager.keyRepeat(InputManager.Key_Right))
		{
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
			index++;
			// Stepping past a row's right edge moves to the same row on the next page; for
			// example, 7 becomes 8, then 40 on page 1, column 0. From the last page, page wraps to
			// 0, and index 400 wraps below.
			if(index%8==0)
			{
				index+=8*4;
				page++;
				if(page>MAX_PAGE)page=0;
			}
		}
		if(InputManager.keyRepeat(InputManager.Key_Left))
		{
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
			index--;
			// Java's remainder keeps the sign, so going from 0 to -1 gives -1 here. Example: -1
			// becomes -33 with page 9, then +400 gives 367, column 7, row 0 of page 9.
			if(index%8==8-1||index%8==-1)
			{
				index-=8*4;
				page--;
				if(page<0)page=MAX_PAGE;
			}
		}
		if(InputManager.keyRepeat(InputManager.Key_Down))
		{
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
			index+=8;
			// Down and Up wrap within the current page's 40 slots; for example, row 4 goes down to
			// row 0.
			if(index>=(page+1)*(8*5))
				index-=8*5;
		}
		if(InputManager.keyRepeat(InputManager.Key_Up))
		{
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
			index-=8;
			if(index<page*(8*5))
				index+=8*5;
		}
		// Keeps index in 0 to 399, ten pages of 40.
		if(index<0)index+=8*50;
		if(index>8*50-1)
			index-=8*50;
		}
		else if(inChest==1)
		{
			
			if(InputManager.keyTrigger(InputManager.Key_B))
			{
				// Backing out drops a pending take, so no later A swaps with the chest.
				inChest = 0;
				select_item = null;
				
				SoundD sound = new SoundD("sound/Sound/select_cancel.wav");
				sound.play();
			}
			// A either completes a take started in the chest by swapping, or starts one from this
			// inventory slot; either way the mode returns to the chest.
			if(InputManager.keyTrigger(InputManager.Key_A))
			{
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");
				sound.play();
				
				if(select_item!=null)
				{
					Stack s = GamePlayer.actor.items_stacks[index_item]; 
					
					GamePlayer.actor.items_stacks[index_item] = GamePlayer.actor.items_city[index];
					GamePlayer.actor.items_city[index] = s; 
					select_item = null;
					window_commands.active=false;
					window_commands.visible=false;
				}
				else
				{
					select_item = GamePlayer.actor.items_stacks[index_item];
				}
				
				inChest = 0;
			}
			
			if(InputManager.keyRepeat(InputManager.Key_Right))
			{				
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
				index_item++;
			}
			if(InputManager.keyRepeat(InputManager.Key_Left))
			{				
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
				index_item--;
			}
			if(InputManager.keyRepeat(InputManager.Key_Down))
			{				
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
				index_item+=4;
			}
			if(InputManager.keyRepeat(InputManager.Key_Up))
			{
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
				index_item-=4;
			}
			// Wraps over 20 slots, so Left from 0 gives 19.
			if(index_item<0)index_item+=20;
			if(index_item>=20)index_item-=20;
		}
		else
		{
			if(InputManager.keyTrigger(InputManager.Key_A))
			{
				// Exchanges the item in equipment slot 2-index_item with the item of the chest
				// stack at index; the stack's size is unchanged.
				Item item = GamePlayer.actor.equipements[2-index_item];
				GamePlayer.actor.equipements[2-index_item] = GamePlayer.actor.items_city[index].item;
				GamePlayer.actor.items_city[index].item=item; 
								
				inChest = 0;
				
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");
				sound.play();
			}
			
			if(InputManager.keyTrigger(InputManager.Key_B))
			{
				SoundD sound = new SoundD("sound/Sound/select_cancel.wav");
				sound.play();
				inChest = 0;
			}
			
			// Right and Down, and Left and Up, step the same way through the three rows, wrapping
			// around.
			if(InputManager.keyRepeat(InputManager.Key_Right)||InputManager.keyRepeat(InputManager.Key_Down))
			{
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
				index_item++;
			}
			if(InputManager.keyRepeat(InputManager.Key_Left)||InputManager.keyRepeat(InputManager.Key_Up))
			{
				SoundD sound = new SoundD("sound/Sound/select_move.wav");
				sound.play();
				index_item--;
			}
			
			if(index_item<0)index_item=2;
			if(index_item>=3)index_item=0;
		}
			
			
		// B cancels a pending move in any mode.
		if(InputManager.keyTrigger(InputManager.Key_B)&&index_select>=0)
		{
			index_select=-1;
			
			SoundD sound = new SoundD("sound/Sound/select_cancel.wav");
			sound.play();
		}
		
		if(InputManager.keyTrigger(InputManager.Key_Start))
		{
			// Leaves through gameTower.screenOut, after setting inScreenMap to 1.
			gameTower.inScreenMap=1;
			gameTower.changeScreen(gameTower.screenOut);
			
			SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Close.mp3");
			sound.play();
		}
		// Select toggles between chest and inventory, goes from equipment mode to the inventory,
		// and does nothing while a take is pending.
		if(InputManager.keyTrigger(InputManager.Key_Select)&&select_item==null)
		{
			SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Change.mp3");
			sound.play();
			
			if(inChest==1)
				inChest=0;
			else
				inChest=1;
		}
		
	}
	
	@Override
	public void render(float delta) 
	{
		spriteBatch.setProjectionMatrix(camera.combined);
		
		//clear the screen of the last frame
		Gdx.gl.glClearColor(0.1f,0.1f,0.1f,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		//if no screen transition then update the screen
		if(screen==null)
			update();
		
		//rendered the objects
		spriteBatch.begin();
		render();
		spriteBatch.end();
		
		
		// Black rectangles fill the areas left of, below, above and right of the GraphicsManager
		// X/Y/width/height rectangle, hiding anything drawn outside it.
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.BLACK);
		shapeRenderer.rect(0,0,GraphicsManager.X,Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X,0,Gdx.graphics.getWidth(),GraphicsManager.Y);
		shapeRenderer.rect(GraphicsManager.X,GraphicsManager.Y+GraphicsManager.height,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X+GraphicsManager.width,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		shapeRenderer.end();
		
		//render the collision or information debugging
		renderDebug();
		
		spriteBatch.begin();
		render_UI();
		spriteBatch.end();
		
		//if the screen is transition then do the transition
		if(transition!=null)
			captureScreen();
		
		super.render(delta);
		
		sleep(30);
	}
	
	//render debug information
	private void renderDebug()
	{

	}
	
	//render UI
	private void render_UI()
	{

	}
	
	/**
	 * Time at which the last sleep call finished.
	 */
	private long start = System.currentTimeMillis();
	private long diff;
	
	/**
	 * Sleeps until at least 1000/fps ms have passed since start; for example, fps 30 gives 33 ms,
	 * so a 10 ms frame sleeps 23 ms. Resetting start afterwards makes the next call measure only
	 * the next frame, and fps at or below 0 turns throttling off.
	 */
	public void sleep(int fps) 
	{
		if(fps>0)
		{
			diff = System.currentTimeMillis() - start;
			long targetDelay = 1000/fps;
			if(diff<targetDelay)
			{
				try
				{
					Thread.sleep(targetDelay-diff);
				}
				catch(InterruptedException e){}
			}
			start = System.currentTimeMillis();
		}
	}

	@Override
	public void resize(int width, int height) 
	{
	}

	@Override
	public void hide() 
	{
	}

	@Override
	public void pause() 
	{
	}

	@Override
	public void resume() 
	{
	}
	
	@Override
	public void dispose() 
	{
	}
	/**
	 * Pages run 0 to 9, giving the 400 chest slots that the 8*50 wrapping relies on.
	 */
	private static final int MAX_PAGE = 9;
	private Graphics graphics;
	private OrthographicCamera camera;
	public WindowHUD windowHUD;
	private int page;
	private WindowNumber window_number;
}
