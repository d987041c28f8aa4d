/*
 * Runs the dungeon screen: static fields hold the current dungeon, the room index, the player and,
 * for each of four donjon slots, the lists of built dungeons and their seeds, so ScreenOut and
 * other screens see the same state. Each frame render(float) calls update() when no sub-screen is
 * shown, draws the room or a slide between two rooms, covers the area outside the play rectangle
 * in black, then caps the frame rate. update() ticks and prunes objects, moves to a neighbouring
 * room when the player crosses an edge, opens the menus and checks every sixth frame whether a
 * cleared room should unlock. changeRoom only sets slide_room, and render then animates the move
 * over the next frames.
 */
package com.TalroNor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dalnelin.sounds.MusicC;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.dungeon.Room;
import com.zaldavio.magics.Magic;
import com.zaldavio.magics.MagicDragonis;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GameDoor;
import com.zaldavio.objects.GameKey;
import com.zaldavio.objects.GameObject;
import com.zaldavio.objects.GamePlayer;
import com.zaldavio.windows.WindowHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ScreenMap extends GameScreen{
	
	/**
	 * A room is 15 by 11 tiles of 16 px, so 240 by 176 px, which fills the 240 px camera width and
	 * 176 of its 224 px height.
	 */
	public final static int WIDTH = 15;
	public final static int HEIGHT = 11;
	public String teleportName = "";
	
	/**
	 * The room drawn and updated is dungeon.list.get(id). Both fields are static and shared, so
	 * they must be set together.
	 */
	public static Dungeon dungeon;
	public static int id;
	public static boolean test = false;
	public Graphics graphics;
	public SpriteSheet tileset;
	/**
	 * Zero when idle. Otherwise it holds the direction code passed to changeRoom: 4 after leaving
	 * left, 6 right, 8 top, 2 bottom. While it is non-zero, update() freezes the room and render()
	 * animates the slide.
	 */
	private int slide_room;
	private int old_id;
	/**
	 * Slide offset in px. It starts at 16 and grows by 16 each frame until it reaches 13*16 = 208,
	 * so a slide lasts 12 frames before it is reset to 16.
	 */
	private int wait_slide = 16;
	
	public static GamePlayer player;
	/**
	 * Mirror the current slide offset while sliding and are zeroed when the slide ends.
	 */
	public static int slide_x;
	public static int slide_y;
	/**
	 * The outer list has one entry per donjon_id (four are created). Inner lists are indexed by
	 * floor, so seeds.get(d).get(f) is the seed of floor f of donjon d.
	 */
	public static ArrayList<ArrayList<Dungeon>> dungeons;
	public static ArrayList<ArrayList<Long>> seeds;
	public static int floor;
	public OrthographicCamera camera;
	public WindowHUD windowHUD;

	public int wait_check;
	public ArrayList<Magic> magics;
	public ArrayList<GameObject> objects;
	public MusicC music;
	public boolean music_play = true;
	public static int donjon_id = 0;
	
	public ScreenMap(GameTower g){
		gameTower = g;
		windowHUD = new WindowHUD(this);
		
		// Centring a 240x224 camera on (120,112) puts world (0,0) at the bottom-left, so y grows
		// upward.
		camera = new OrthographicCamera(240, 224);
	  camera.position.set(240/2, 224/2, 0);
	  camera.update();
	  
	  // A ScreenOut keeps the shared static lists and player, so building one does not wipe the
	  // dungeon history.
	  if(!(this instanceof ScreenOut)){
			dungeons = new ArrayList<>();
			seeds = new ArrayList<>();
			for(int i = 0; i < 4; i++){
				dungeons.add(new ArrayList<Dungeon>());
				seeds.add(new ArrayList<Long>());
			}
	  }
		id = 0;
		
		spriteBatch = new SpriteBatch();
		if(!(this instanceof ScreenOut)){
			player  = new GamePlayer(this, 120, 80, null);
			floor = 0;
		}

		magics = new ArrayList<>();
		objects = new ArrayList<>();
		
		System.out.println("QSFGHJK");
		graphics = new Graphics(spriteBatch, new ShapeRenderer());
		tileset = new SpriteSheet("graphics/tiles/walls.png", 16, 16);

	}
	public void loadDungeon(){
		// Enters floor 0: reuses the first stored dungeon for this donjon_id. A new one is generated
		// only when none exists yet. Caves left in the list by createDungeon are dropped first.
		floor = 0;
		dungeons.get(donjon_id).removeIf(d -> d.grotte);
		if(dungeons.get(donjon_id).size() > 0){
			dungeon = dungeons.get(donjon_id).get(0);
		}else{
			newFloor(true);
		}
		windowHUD.refreshMap();
		// createDungeon switches to the cave tileset, so the wall sheet is loaded again here.
		tileset = new SpriteSheet("graphics/tiles/walls.png", 16, 16);
		System.out.println(donjon_id + " / " + dungeon.seed);
	}
	/**
	 * Builds one dungeon from a fresh random seed. It is appended to the current donjon's list,
	 * but its seed is not added to seeds.
	 */
	public void createDungeon(){
		floor = 0;
		Random r = new Random();
		long s = r.nextLong();
		System.out.println("Seed : " + s);
		dungeon = new Dungeon(s, 2, 2, this, true);
		windowHUD.refreshMap();
		dungeon.finish();
		dungeons.get(donjon_id).add(dungeon);
		// changeRoom writes into dungeon.visit_map, so the dungeon field must be assigned before
		// this call.
		changeRoom(dungeon.start_room, 1, true);
		player.warpTo(120, 80, dungeon);
		player.has_moved();
		tileset = new SpriteSheet("graphics/tiles/grotte.png", 16, 16);
		
	}
	/**
	 * floor steps forward and wraps to 0 once it passes the number of stored seeds. With 2 seeds,
	 * floor 1 becomes 2, and a new random seed is appended and used, so each climb from the last
	 * floor adds one. The Dungeon built is stored at index floor, in place of one already there.
	 */
	public void newFloor(boolean enterRoom){
		floor++;
		if(floor > seeds.get(donjon_id).size()){
			floor = 0;
		}
		if(dungeons.isEmpty() || seeds.isEmpty()){
			dungeons = new ArrayList<>();
			seeds = new ArrayList<>();
			for(int i = 0; i < 4; i++){
				dungeons.add(new ArrayList<Dungeon>());
				seeds.add(new ArrayList<Long>());
			}
		}
		System.out.println("F:"+floor+"/"+seeds.get(donjon_id).size());
		long s;
		// A floor that already has a seed reuses it. For example, floor 0 with three stored seeds
		// takes seeds[0], and only floor == size draws a new seed.
		if (floor < seeds.get(donjon_id).size()) {
			s = seeds.get(donjon_id).get(floor);
		} else {
			Random r = new Random();
			s = r.nextLong();
			seeds.get(donjon_id).add(s);
		}
		System.out.println("Seed : " + s);
		dungeon = new Dungeon(s, 2, 2, this);
		windowHUD.refreshMap();
		dungeon.finish();
		if(floor < dungeons.get(donjon_id).size()) dungeons.get(donjon_id).set(floor, dungeon);
		else dungeons.get(donjon_id).add(dungeon);
		// loadDungeon passes true here, so the start room's enter() runs.
		changeRoom(dungeon.start_room, 1, enterRoom);
		player.warpTo(120, 80, dungeon);
		player.has_moved();
		
	}
	public void addDungeon(int donjonId,Long seed){
		Dungeon d = null;
		if(this instanceof ScreenOut){
			// A ScreenOut builds the dungeon against the main map screen held by gameTower, not
			// against itself.
			d = new Dungeon(seed, 2, 2, gameTower.screenMap);
		}else{
			d = new Dungeon(seed, 2, 2, this);
		}
		d.finish();
		System.out.println(dungeons);
		if(dungeons.isEmpty()){
			System.out.println("QSDAZEWXCQSD");
			dungeons = new ArrayList<>();
			seeds = new ArrayList<>();
			for(int i = 0; i < 4; i++){
				System.out.println("QSDGHJKLM");
				dungeons.add(new ArrayList<Dungeon>());
				seeds.add(new ArrayList<Long>());
			}
		}
		// The dungeon and its seed are appended together, so they share the same floor index.
		dungeons.get(donjonId).add(d);
		seeds.get(donjonId).add(seed);
	}
	public void addObject(GameObject o){
		objects.add(o);
	}
	public void use_Magic(int type, GameObject o){
		Magic m = null;
		if(type == 1 && o instanceof GamePlayer){
			// Type 1 heals only the player. For example, total_sagesse 15 gives 25 + 15/2 = 25 + 7
			// = 32 HP with integer division. Any other type spawns nothing.
			int heal = 25+GamePlayer.actor.total_sagesse()/2;
			GamePlayer.actor.heal(heal);
		}
		if(type == 2){
			m = new MagicDragonis(o, this);
		}
		if(m != null)
			magics.add(m);
		System.out.println(magics);
	}
	public void goToFloor(int i, int j){
		// An index out of range is ignored and leaves the floor unchanged. A j of 0 enters at the
		// start room, and any other value enters at the end room.
		if(i < dungeons.get(donjon_id).size() && i >= 0){
			dungeon = dungeons.get(donjon_id).get(i);
			windowHUD.refreshMap();
			dungeon.finish();
			if(j == 0){
				changeRoom(dungeon.start_room, 1, true);
			}else{
				changeRoom(dungeon.end_room, 1, true);
			}
			player.warpTo(120, 80, dungeon);
			floor = i;
		}
	}
	public void teleport(String name){
    transition( 60, "Kingsley", true);
    teleportName = name;
	}
	public Room getRoom(){
		return dungeon.list.get(id);
	}
	public static GamePlayer getPlayer() {
		return player;
	}
	public void show() {
		
	}
	public void render(){
		if(slide_room == 0){
			for(int x = 0; x < WIDTH; x++){
				for(int y = 0; y < HEIGHT; y++){
					int tile = getRoom().tile_id[x][y];
					// Each tile id maps to a sheet cell by column tile%3 and row tile/3. For
					// example, tile 20 is column 2, row 6.
					int i = tile%3;
					int j = tile/3;
					TextureRegion sprite = tileset.getSprite(i, j);
					graphics.drawImage(sprite, x*16, y*16);
				}
			}
			ArrayList<GameObject> room_objects = getRoom().objects;
			// The room's own list is sorted in place every frame with the objects' compareTo,
			// which sets the draw order. Screen objects, the player and the HUD are drawn after
			// it.
			Collections.sort(room_objects);
			for(GameObject object : room_objects){
				object.render(graphics);
			}
			for(GameObject object : objects){
				object.render(graphics);
			}
		}else{
			wait_slide+=16;
			// Both rooms and the player move 16 px per frame in the same direction. For code 2,
			// the first frame has wait_slide 32: the new room sits at y = -176, one room height
			// below, and the old one at y = 0.
			if(slide_room == 2){
				slide_y = wait_slide;
				drawRoom(dungeon.list.get(id), 0, wait_slide - 13*16);
				drawRoom(dungeon.list.get(old_id), 0, wait_slide - 2*16);
				player.y+=16;
			}else if(slide_room == 8){
				slide_y = wait_slide;
				drawRoom(dungeon.list.get(id), 0, -wait_slide + 13*16);
				drawRoom(dungeon.list.get(old_id), 0, -wait_slide + 2*16);
				player.y-=16;
			}else if(slide_room == 4){
				slide_x = wait_slide;
				drawRoom(dungeon.list.get(id), wait_slide - 15*16, 0);
				drawRoom(dungeon.list.get(old_id), wait_slide, 0);
				player.x+=16;
			}else if(slide_room == 6){
				slide_x = wait_slide;
				drawRoom(dungeon.list.get(id), -wait_slide + 15*16, 0);
				drawRoom(dungeon.list.get(old_id), -wait_slide, 0);
				player.x-=16;
			}
			// After the slide the player is put just inside the entry edge. A LOCK room or one
			// holding SBOSS puts the player further in: for example, code 6 sets x to 16 normally
			// or to 24 otherwise.
			if(wait_slide >= 13*16){
				wait_slide = 16;
				if(slide_room == 6){
					if(getRoom().type != Room.RoomState.LOCK && !getRoom().items_type.contains(Room.RoomItem.SBOSS)){
						player.x = 16;
					}else{
						player.x = 3*16/2;
					}
				}
				if(slide_room == 4){
					if(getRoom().type != Room.RoomState.LOCK && !getRoom().items_type.contains(Room.RoomItem.SBOSS)){
						player.x = 15*16-16;
					}else{
						player.x = 13*16+16/2;
					}
				}
				if(slide_room == 2){
					if(getRoom().type != Room.RoomState.LOCK && !getRoom().items_type.contains(Room.RoomItem.SBOSS)){
						player.y = 10*16;
					}else{
						player.y = 9*16;
					}
				}
				if(slide_room == 8){
					if(getRoom().type != Room.RoomState.LOCK && !getRoom().items_type.contains(Room.RoomItem.SBOSS)){
						player.y = 0;
					}else{
						player.y = 16;
					}
				}
				slide_room = 0;
				slide_x = 0;
				slide_y = 0;
				// The landing spot is stored as the room's start position.
				getRoom().start_x = (int)player.x;
				getRoom().start_y = (int)player.y;
			}
		}
		player.render(graphics);

		windowHUD.render(graphics);
	}
	private void drawRoom(Room room, int sx, int sy){
		for(int x = 0; x < WIDTH; x++){
			for(int y = 0; y < HEIGHT; y++){
				int tile = room.tile_id[x][y];
				int i = tile%3;
				int j = tile/3;
				TextureRegion sprite = tileset.getSprite(i, j);
				graphics.drawImage(sprite, x*16 + sx, y*16 + sy);
			}
		}
		// Objects get the same offset as the tiles, but unlike render() they are not sorted.
		for(GameObject object : room.objects){
			object.render(graphics, sx, sy);
		}
	}
	/**
	 * In test mode every update replaces the dungeon with a random one until TalroNor.testCount
	 * reaches zero, then the program exits.
	 */
	public void drawTest(){
		if(TalroNor.testCount > 0){
			Random r = new Random();
			long s = r.nextLong();
			System.out.println("Seed : " + s);
			dungeon = new Dungeon(s, 2,2,this);
			TalroNor.testCount--;
		}else{
			System.exit(0);
		}
	}
	private void renderDebug(){
		// One Filled batch wraps all debug shapes. It runs every frame from render(float).
		graphics.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		for(GameObject object : getRoom().objects){
			object.renderDebug(graphics);
		}
		for(GameObject object : objects){
			object.renderDebug(graphics);
		}
		graphics.shapeRenderer.end();
	}
	public void update(){
		super.update();
		if(TalroNor.testMode){
			drawTest();
		}
		// The game-over screen is requested, but the rest of update still runs this frame.
		if(GamePlayer.actor.Hp <= 0){
			ScreenGameOver m = new ScreenGameOver(gameTower);
			gameTower.changeScreen(m);
		}
		// During a slide nothing but the test step and the death check runs.
		if(slide_room != 0) return;
		
		// Erased objects are removed by index, and i-- keeps the loop from skipping the element
		// that shifts into the freed slot.
		for(int i = 0; i < getRoom().objects.size(); i++) {
			GameObject object = getRoom().objects.get(i);
			object.update();
			if(object.erase){
				getRoom().objects.remove(i);
				i--;
			}
		}
		for(int i = 0; i < magics.size(); i++) {
			Magic object = magics.get(i);
			object.update();
			if(object.erase){
				magics.remove(i);
				i--;
			}
		}
		for(int i = 0; i < objects.size(); i++) {
			GameObject object = objects.get(i);
			object.update();
			if(object.erase){
				objects.remove(i);
				i--;
			}
		}
		player.update();
		
		// An edge crossing changes room only when a neighbour exists there. Since y grows upward,
		// y > 172 leads to u_room and y < 0 leads to d_room.
		if(player.x < 0 && getRoom().l_room != null){
			changeRoom(getRoom().l_room, 4, true);
		}
		if(player.x > 240 && getRoom().r_room != null){
			changeRoom(getRoom().r_room, 6, true);
		}
		if(player.y > 172 && getRoom().u_room != null){
			changeRoom(getRoom().u_room, 8, true);
		}
		if(player.y < 0 && getRoom().d_room != null){
			changeRoom(getRoom().d_room, 2, true);
		}
		if(player.can_move()){

			if(InputManager.keyTrigger(InputManager.Key_Start)){
				SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Open.mp3");
				sound.play();
				ScreenMenu m = new ScreenMenu(gameTower);
				gameTower.changeScreen(m);
			}
			if(InputManager.keyTrigger(InputManager.Key_Select)){
				SoundD sound = new SoundD("sound/Sound/Oracle_PauseMenu_Open.mp3");
				sound.play();
				ScreenMenu2 m = new ScreenMenu2(gameTower);
				gameTower.changeScreen(m);
			}
		}
		// Counts 1 to 6 and then resets, so checkLockDoor runs on every sixth unfrozen update.
		wait_check++;
		if(wait_check > 5){
			wait_check = 0;
			checkLockDoor();
		}

	}
	/**
	 * Runs only once the current room has no mobs left. END and BIGKEY rooms get tile (7,5) set to
	 * 20. Outside a cave, an SBOSS room gets a key instead. SBOSS is then cleared so the reward
	 * happens once. The room music starts again if a boss had stopped it (music_play false).
	 * Doors of type 4 are erased and the room becomes OPEN, except a BIGKEY room, which keeps its
	 * type.
	 */
	public void checkLockDoor(){
		int mobCount = getRoom().countMob();
		if(mobCount == 0){
			if(getRoom().type == Room.RoomState.END || getRoom().type == Room.RoomState.BIGKEY || getRoom().items_type.contains(Room.RoomItem.SBOSS)){
				if(music != null && !music_play){
					music.stop();
					music.dispose();
					music.play();
				}
				music_play = true;
				if(getRoom().type == Room.RoomState.END || getRoom().type == Room.RoomState.BIGKEY){
					int tileX = 7;
					int tileY = 5;
					getRoom().tile_id[tileX][tileY] = 20;
				}
				else if(!dungeon.grotte){
					// (112, 80) is pixel (7*16, 5*16), the same cell whose tile END and BIGKEY
					// rooms change.
					GameKey o = new GameKey(112, 80, 1, dungeon, this);
					getRoom().objects.add(o);
				}
				if(getRoom().items_type.contains(Room.RoomItem.SBOSS)){
					getRoom().items_type.remove(Room.RoomItem.SBOSS);
				}
			}
			for(int i = 0; i < getRoom().objects.size(); i++) {
				GameObject o = getRoom().objects.get(i);
				if(o instanceof GameDoor){
					if(((GameDoor)o).type() == 4){
						o.erase();
					}
				}
			}
			if(getRoom().type != Room.RoomState.BIGKEY){
				getRoom().type = Room.RoomState.OPEN;
			}
		}
	}
	/**
	 * A null room is ignored. Screen-level objects are cleared, but magics are kept.
	 */
	private void changeRoom(Room room, int slideDirection, boolean enterRoom){
		if(room!=null){
			if(objects != null)
				objects.clear();
			// Direction 1, used by the floor methods, matches no branch in render. For 12 frames
			// no room is drawn, and then slide_room is cleared without moving the player.
			slide_room = slideDirection;
			// The old id is saved before id changes, because render draws both rooms during the
			// slide.
			old_id = id;
			id = room.id;
			player.has_moved();
			player.weapon = null;
			if(enterRoom){
				room.enter();
			}
			dungeon.visit_map[room.x][room.y] = true;
			windowHUD.refreshMap();
			// Objects erased on an earlier visit are dropped before the room is shown.
			for(int i = 0; i < getRoom().objects.size(); i++) {
				GameObject object = getRoom().objects.get(i);
				if(object.erase){
					getRoom().objects.remove(i);
					i--;
				}
			}
		}
	}
	public void render(float delta){
		spriteBatch.setProjectionMatrix(camera.combined);
    Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    // While a sub-screen is set, the map is drawn but frozen.
    if(screen == null){
    	update();
    }
		spriteBatch.begin();
		{
			render();
		}
		spriteBatch.end();
		
		// Four black rectangles cover the left, bottom, top and right of the window outside the
		// rectangle given by GraphicsManager's X, Y, width and height.
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(Color.BLACK);
		shapeRenderer.rect(0, 0, GraphicsManager.X, Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X, 0, Gdx.graphics.getWidth(), GraphicsManager.Y);
		shapeRenderer.rect(GraphicsManager.X, GraphicsManager.Y + GraphicsManager.height, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X + GraphicsManager.width, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		shapeRenderer.end();
		
		renderDebug();
    
		spriteBatch.begin();
		{
			render_UI();
		}
	  spriteBatch.end();
	  // The frame is captured only while a transition runs, after everything has been drawn.
	  if(transition != null){
			captureScreen();
		}
		super.render(delta);
		sleep(30);
	}
	public void enter(GameScreen s){
		super.enter(s);
		String n = "sound/Music/Dungeon.mp3";
		// Music starts only while music_play is true.
		if(music_play){
			if(music == null){
				music = new MusicC(n);
				music.play();
			}else if(music.name != n){
				music = new MusicC(n);
				music.play();
			}else{
				music.play();
			}
		}
		// A weapon_type of -1, or one that weapon_equip rejects, falls back to the first entry of
		// weapons.
		if(GamePlayer.actor.weapon_type == -1){
			GamePlayer.actor.weapon_type = GamePlayer.actor.weapons[0];
		}
		if(!GamePlayer.actor.weapon_equip(GamePlayer.actor.weapon_type)){
			GamePlayer.actor.weapon_type = GamePlayer.actor.weapons[0];
		}
	}
	public void out(GameScreen s){
		super.out(s);
		// Music pauses only when the next screen is a ScreenMap, which includes ScreenOut.
		if(music != null && s instanceof ScreenMap){
			music.pause();
		}
	}
	private void render_UI(){
		
	}
	/**
	 * Time at the end of the previous sleep(), used to measure how long the frame took.
	 */
	private long start = System.currentTimeMillis();
	private long diff;
	public void sleep(int fps){
		if(fps>0){
			diff = System.currentTimeMillis() - start;
			// The frame is padded to 1000/fps ms. At 30 fps the target is 33 ms, so a 20 ms frame
			// sleeps 13 ms. The reset of start afterwards makes the next measurement cover the
			// whole frame.
			long targetDelay = 1000/fps;
			if(diff < targetDelay){
				try{
					Thread.sleep(targetDelay - diff);
				}catch(InterruptedException e){}
			}
			start = System.currentTimeMillis();
		}
	}
	public void hide(){
    
  }
  public void pause(){

  }
  public void resume(){
    
  }

	public void resize(int width, int height) {
		
	}

	public void dispose() {
		
	}
	
}
