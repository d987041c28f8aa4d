/*
 * Runs the last step of character creation: it rolls random stat bonuses, equips starting gear
 * based on the two parents' trades, lets the player spend level-up points across six stats, and
 * applies everything when confirmed. The constructor calls recreate, which rolls the bonuses,
 * repacks the weapon slots and calls equip. The shared GamePlayer.actor is changed there, so
 * render can rely on weapons and equipements being set. update edits stats2 and lv_up_pts, and
 * valider adds both arrays to the actor. A command window opened with Start confirms, rerolls, or
 * switches to a new ScreenCreate or ScreenCreate2.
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
import com.zaldavio.items.Item;
import com.zaldavio.items.Items;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GamePlayer;
import com.zaldavio.windows.WindowCommand;

import java.util.ArrayList;
import java.util.Random;

public class ScreenCreate3 extends GameScreen {

	private Graphics graphics;
	private OrthographicCamera camera;
	private Texture backmenu;
	private Texture selector;
	
	/**
	 * Selected stat row, kept in 0..5 by wrap-around in update; 0 is max HP and 5 is esprit, in
	 * the same order as stats and stats2.
	 */
	public int index;
	/**
	 * Random bonus per stat, in the order mHp, mMp, force, endurance, sagesse, esprit; stats2
	 * holds the points spent by the player in the same order.
	 */
	private int stats[];
	private int stats2[];
	private Random rand;
	private String classes[];
	private SpriteSheet items;
	private WindowCommand window_commands;
	
	public ScreenCreate3(GameTower gt){
		gameTower = gt;
		// A 240x224 view centred on its own half-size puts world (0,0) at the bottom-left corner,
		// so draw coordinates are screen pixels.
		camera = new OrthographicCamera(240,224);
		camera.position.set(240/2,224/2,0);
		camera.update();
		
		spriteBatch = new SpriteBatch();
		graphics = new Graphics(spriteBatch,new ShapeRenderer());
		
		backmenu = GraphicsManager.load("graphics/menuCreate3.png");
		selector = GraphicsManager.load("graphics/cursor.png");
		classes = new String[]{"Forgeron","Magicien","Tailleur","Marchand","Alchimiste","Bijoutier"};
		items = new SpriteSheet("graphics/items/icons.png",16,16);
		String[] commands = {"Valider","Recommencer","Chger Parents","Relancer des"};
		window_commands = new WindowCommand(commands,8,48,112);
		// Starts hidden and inactive so arrow keys edit stats until Start opens the menu.
		window_commands.visible = false;
		window_commands.active = false;
		recreate();
	}
	/**
	 * Rerolls everything: stats2 is reset to zeros and lv_up_pts is rerolled, so points spent
	 * earlier are dropped rather than refunded.
	 */
	private void recreate(){
		rand = new Random();
		GamePlayer.actor.recreate();
		stats = new int[6];
		stats2 = new int[6];
		for(int i = 0; i < 6;i++){
			// Each bonus is 0..3; the HP and MP rows are doubled to 0, 2, 4 or 6.
			stats[i] = rand.nextInt(4);
			if(i == 0 || i == 1){
				stats[i] *= 2;
			}
		}
		// Packs the indices of true weapon_list entries into weapons from slot 0; for example,
		// true at 1 and 4 gives weapons[0]=1 and weapons[1]=4, and later slots keep their old
		// values.
		int weapon_index = 0;
		for(int i = 0; i < 6;i++){
			if(GamePlayer.actor.weapon_list[i]){
				GamePlayer.actor.weapons[weapon_index]=i;
				weapon_index++;
			}
		}
		GamePlayer.actor.lv_up_pts = rand.nextInt(6)+1;
		equip();
	}
	/**
	 * Collects item ids from the parents' trades: the XOR branch handles exactly one parent with
	 * that trade, and the else-if handles both. Trades 3 and 4 give gold or inventory items
	 * instead of ids. Example: father 0 and mother 2 give [35,51], so slot 0 gets item 35 and slot
	 * 1 gets item 51.
	 */
	private void equip(){
		int t1 = GamePlayer.actor.family[0];
		int t2 = GamePlayer.actor.family[1];
		Item i1 = null,i2 = null;
		int index_i1 =-1,index_i2=-1;
		ArrayList<Integer> list_items = new ArrayList<Integer>();
		if(t1 == 0 ^ t2 == 0 ){
			list_items.add(35);
		}
		else if(t1 == 0 && t2 == 0 ){
			list_items.add(35);
			list_items.add(45);
		}
		if(t1 == 1 ^ t2 == 1 ){
			list_items.add(52);
		}
		else if(t1 == 1 && t2 == 1 ){
			list_items.add(51);
			list_items.add(60);
		}
		if(t1 == 2 ^ t2 == 2 ){
			list_items.add(51);
		}
		else if(t1 == 2 && t2 == 2 ){
			list_items.add(52);
			list_items.add(51);
		}
		if(t1 == 3 ^ t2 == 3 ){
			GamePlayer.actor.gold = 50;
		}
		else if(t1 == 3 && t2 == 3 ){
			GamePlayer.actor.gold = 100;
		}
		if(t1 == 4 ^ t2 == 4 ){
			GamePlayer.actor.add_item(Items.get(0),1);
		}
		else if(t1 == 4 && t2 == 4 ){
			GamePlayer.actor.add_item(Items.get(0),2);
			GamePlayer.actor.add_item(Items.get(4),2);
		}
		if(t1 == 5 ^ t2 == 5 ){
			list_items.add(59);
		}
		else if(t1 == 5 && t2 == 5 ){
			list_items.add(53);
			list_items.add(59);
		}
		// Only the first two ids are used, so the order of the trade checks above decides
		// priority; an empty slot is set to null so gear from a previous roll is cleared.
		if(list_items.size()>0){
			index_i1 = list_items.get(0);
			i1 = Items.get(index_i1);
			GamePlayer.actor.equip(i1, 0);
		}
		else{
			GamePlayer.actor.equip(null, 0);
		}
		if(list_items.size()>1){
			index_i2 = list_items.get(1);
			i2 = Items.get(index_i2);
			GamePlayer.actor.equip(i2, 1);
		}
		else{
			GamePlayer.actor.equip(null, 1);
		}
	}
	@Override
	public void show() {
		
	}
	
	/**
	 * Draws three columns of 16-pixel rows, with max HP at the top (y+80) and esprit at the bottom
	 * (y): actor totals at x, rolled bonus at x+32 and spent points at x+64. Remaining points are
	 * drawn above at y+100.
	 */
	private void render(){
		graphics.drawImage(backmenu, 0,0);
		int x = 148;
		int y = 48;
		int x_bonus = 32;
		int x_points = 64;
		graphics.draw_number(x, y+80+20, GamePlayer.actor.lv_up_pts, 3, false);
		graphics.draw_number(x, y+80, GamePlayer.actor.mHp(), 3, false);
		graphics.draw_number(x, y+64, GamePlayer.actor.mMp(), 3, false);
		graphics.draw_number(x, y+48, GamePlayer.actor.total_force(), 3, false);
		graphics.draw_number(x, y+32, GamePlayer.actor.total_endurance(), 3, false);
		graphics.draw_number(x, y+16, GamePlayer.actor.total_sagesse(), 3, false);
		graphics.draw_number(x, y, GamePlayer.actor.total_esprit(), 3, false);
		
		graphics.draw_number(x+x_bonus, y+80, stats[0], 3, false);
		graphics.draw_number(x+x_bonus, y+64, stats[1], 3, false);
		graphics.draw_number(x+x_bonus, y+48, stats[2], 3, false);
		graphics.draw_number(x+x_bonus, y+32, stats[3], 3, false);
		graphics.draw_number(x+x_bonus, y+16, stats[4], 3, false);
		graphics.draw_number(x+x_bonus, y, stats[5], 3, false);
		
		graphics.draw_number(x+x_points, y+80, stats2[0], 3, false);
		graphics.draw_number(x+x_points, y+64, stats2[1], 3, false);
		graphics.draw_number(x+x_points, y+48, stats2[2], 3, false);
		graphics.draw_number(x+x_points, y+32, stats2[3], 3, false);
		graphics.draw_number(x+x_points, y+16, stats2[4], 3, false);
		graphics.draw_number(x+x_points, y, stats2[5], 3, false);
		
		// (5-index)*16 lines the cursor up with the rows above; for example, index 0 gives y+80,
		// the max HP row.
		graphics.drawImage(selector, x, y+(5-index)*16);
		// The family entries must be 0..5 to index classes.
		graphics.draw_text(8, 216, "Ton pere est "+classes[ GamePlayer.actor.family[0]]);
		graphics.draw_text(8,200,"Ta mere est "+classes[ GamePlayer.actor.family[1]]);
		// The left column shows three weapon icons from sheet row 2 at y 160, 136 and 112, then
		// the equipment icons at 88, 64 and 40.
		for(int i = 0;i<3;i++){
			int w1 = GamePlayer.actor.weapons[i];
			int i1 = w1;
			// Weapon ids 3, 4 and 5 use sheet columns 6, 4 and 7; ids 0..2 use their own index.
			if(w1 == 3){
				i1 = 6;
			}
			if(w1 == 4){
				i1 = 4;
			}
			if(w1 == 5){
				i1 = 7;
			}
			graphics.drawImage(items.getSprite(i1, 2), 16, 160-24*i);
			Item it = GamePlayer.actor.equipements[i];
			if(it != null)
			graphics.drawImage(items.getSprite(it.icon_index_x, it.icon_index_y), 16, 160-24*(i+3));
		}
		if(window_commands.visible)
			window_commands.render(graphics);
	}
	
	public void update(){
		super.update();
		// While the menu is active, only the menu gets input, so the arrow keys do not change
		// stats behind it.
		if(window_commands.active){
			window_commands.update();
			if(InputManager.keyTrigger(InputManager.Key_A)){
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");
				sound.play();
				// Applies the stats before leaving for the world map.
				if(window_commands.index == 0){
					valider();
					gameTower.inScreenMap = 2;
					gameTower.changeScreen(gameTower.worldMap);
				}
				else if(window_commands.index == 1){
					ScreenCreate next = new ScreenCreate(gameTower);
					gameTower.changeScreen(next);
				}
				else if(window_commands.index == 2){
					ScreenCreate2 next = new ScreenCreate2(gameTower);
					gameTower.changeScreen(next);
				}
				else if(window_commands.index == 3){
					window_commands.active = false;
					window_commands.visible = false;
					recreate();
				}
			}
		}
		else{
		if(InputManager.keyRepeat(InputManager.Key_Up)){
			index--;
			// Wraps from the top row to the bottom row, and the Down branch wraps 5 back to 0.
			if(index <= -1){
				index = 5;
			}
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
		}
		if(InputManager.keyRepeat(InputManager.Key_Down)){
			index++;
			if(index >= 6){
				index = 0;
			}
			SoundD sound = new SoundD("sound/Sound/select_move.wav");
			sound.play();
		}
		if(InputManager.keyTrigger(InputManager.Key_Right)){
			if(GamePlayer.actor.lv_up_pts > 0){
				// One point buys +2 on the HP and MP rows and +1 on the others.
				if(index == 0 || index == 1){
					stats2[index]+=2;
				}
				else{
					stats2[index]++;
				}
				GamePlayer.actor.lv_up_pts--;
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");
				sound.play();
			}
			else{
				SoundD sound = new SoundD("sound/Sound/select_cancel.wav");
				sound.play();
			}
		}
		if(InputManager.keyTrigger(InputManager.Key_Left)){
			// Refunding is checked against zero; HP and MP entries only change in steps of 2, so
			// they stay even and never go below zero.
			if(stats2[index]>0){
				if(index == 0 || index == 1){
					stats2[index]-=2;
				}
				else{
					stats2[index]--;
				}
				GamePlayer.actor.lv_up_pts++;
				SoundD sound = new SoundD("sound/Sound/select_okay.wav");
				sound.play();
			}
			else{
				SoundD sound = new SoundD("sound/Sound/select_cancel.wav");
				sound.play();
			}
		}
		if(InputManager.keyTrigger(InputManager.Key_X)){
			recreate();
		}
		if(InputManager.keyTrigger(InputManager.Key_Start)){
			window_commands.active = true;
			window_commands.visible = true;
			SoundD sound = new SoundD("sound/Sound/select_okay.wav");
			sound.play();
			}
		}
	}
	private void valider(){
		// full_heal runs after the maxima are raised so current HP and MP start full at the new
		// values.
		GamePlayer.actor.mHp += stats[0]+stats2[0];
		GamePlayer.actor.mMp += stats[1]+stats2[1];
		GamePlayer.actor.full_heal();
		
		GamePlayer.actor.force += stats[2]+stats2[2];
		GamePlayer.actor.endurance += stats[3]+stats2[3];
		GamePlayer.actor.sagesse += stats[4]+stats2[4];
		GamePlayer.actor.esprit += stats[5]+stats2[5];
		int weapon_index = 0;
		// Repacks the weapon slots as recreate does, then marks every weapon_list entry true.
		for(int i = 0; i < 6;i++){
			if(GamePlayer.actor.weapon_list[i]){
				GamePlayer.actor.weapons[weapon_index]=i;
				weapon_index++;
			}
			GamePlayer.actor.weapon_list[i]=true;
		}
		int forgeron = 0;
		int magicien = 0;
		int tailleur = 0;
		int marchand = 0;
		int alchimiste = 0;
		int bijoutier = 0;
		if(GamePlayer.actor.family[0] == 0){
			forgeron++;
		}
		else if(GamePlayer.actor.family[0] == 1){
			magicien++;
		}
		else if(GamePlayer.actor.family[0] == 2){
			tailleur++;
		}
		else if(GamePlayer.actor.family[0] == 3){
			marchand++;
		}
		else if(GamePlayer.actor.family[0] == 4){
			alchimiste++;
		}
		else if(GamePlayer.actor.family[0] == 5){
			bijoutier++;
		}
		if(GamePlayer.actor.family[1] == 0){
			forgeron++;
		}
		else if(GamePlayer.actor.family[1] == 1){
			magicien++;
		}
		else if(GamePlayer.actor.family[1] == 2){
			tailleur++;
		}
		else if(GamePlayer.actor.family[1] == 3){
			marchand++;
		}
		else if(GamePlayer.actor.family[1] == 4){
			alchimiste++;
		}
		else if(GamePlayer.actor.family[1] == 5){
			bijoutier++;
		}
	}

	@Override
	public void render(float delta) {
		spriteBatch.setProjectionMatrix(camera.combined);
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Input is handled only while no other screen is set, and drawing happens either way.
		if(screen == null){
			update();
		}

		spriteBatch.begin();
		render();
		spriteBatch.end();
		
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(Color.BLACK);
		// These four black rectangles cover the window outside the GraphicsManager viewport: left,
		// below, above and right.
		shapeRenderer.rect(0,0,GraphicsManager.X, Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X,0,Gdx.graphics.getWidth(),GraphicsManager.Y);
		shapeRenderer.rect(GraphicsManager.X,GraphicsManager.Y+GraphicsManager.height,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		shapeRenderer.rect(GraphicsManager.X+GraphicsManager.width,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
		

		shapeRenderer.end();
		
		renderDebug();
		
		spriteBatch.begin();
		render_UI();
		spriteBatch.end();
			if(transition != null){
				captureScreen();
			}
			super.render(delta);
			sleep(30);
	}
	
	private void renderDebug(){
		
	}
	private void render_UI(){
		
	}
	
	private long start = System.currentTimeMillis();
	private long diff;
	/**
	 * Caps the frame rate by sleeping for what is left of 1000/fps ms since the last call; at 30
	 * fps the target is 33 ms, so a 10 ms frame sleeps 23 ms. Interrupts are ignored, and start is
	 * reset after sleeping so the next frame is measured from here.
	 */
	public void sleep(final int fps) {  
		if (fps > 0){
			diff = System.currentTimeMillis() - start;
			final long targetDelay = 1000 / fps;
			if (diff < targetDelay) {
				try {
					Thread.sleep(targetDelay - diff);
				} catch (InterruptedException ie) {
					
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
