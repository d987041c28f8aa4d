/*
 * An enemy wrapping an RPG_Enemy cloned from Enemy_List by id. Each update first runs status,
 * death, fall and knockback timers, and any of these suppresses the rest of that frame. Otherwise
 * it checks contact damage in both directions and then runs the movement chosen by enemy.type: 0
 * wanders at random, 1 and 4 chase, 2 warps through portals and shoots, 3 and 12 slide and turn at
 * walls, and 11 jumps. Type 4 owns an enemy weapon, and type 12 drives a chain of four GameWorm2
 * segments from its position history. render picks frames from wait_move and direction, tints by
 * status and flickers while wait_damage runs.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.items.Item;
import com.zaldavio.objects.boss.GameWorm2;
import com.zaldavio.rpg.Enemy_List;
import com.zaldavio.rpg.RPG_Enemy;

import java.util.ArrayList;

public class GameEnemy extends GameObject {

	public SpriteSheet spriteSheet;
	/**
	 * A frame counter that drives the two-frame walk animation (wait_move/4%2); it only advances
	 * on frames that are not suppressed.
	 */
	private int wait_move;
	public RPG_Enemy enemy;
	/**
	 * A per-type timer; for type 2, values from 0 down to -32 mark the portal phases read by
	 * render.
	 */
	private int wait_direction;
	private int wait_fall;
	public int wait_damage;
	private SpriteSheet spriteSheetPortals;
	public boolean visible = true;
	public double angle = 45;
	private int wait_electric;
	private int update_spinner_call;
	private GameWeaponEnemy weapon;
	public GameWorm2 child;
	/**
	 * Past head positions, newest first, capped at 64 entries.
	 */
	public ArrayList<float[]> pos;
	public int stop_move;
	
	
	public GameEnemy(Dungeon dungeon,int x, int y,int id, ScreenMap screenMap) {
		super(dungeon, screenMap);
		try {
			enemy = Enemy_List.enemy_list[id].clone(this);
		} catch (CloneNotSupportedException e) { 
			e.printStackTrace();
		}
		spriteSheet = new SpriteSheet("graphics/characters/"+enemy.character_name+".png",enemy);
		texture = spriteSheet.getSprite(0, 0);
		spriteSheetPortals = new SpriteSheet("graphics/characters/portals.png",16,16);
		this.x = x;
		this.y = y;	
		this.pos = new ArrayList<float[]>();
		// The lift of 8 pixels is offset by moving y up 8, so y + jump_h still draws at the spawn
		// row.
		if(enemy.type == 3){
			jump_h = 8;
			this.y -= jump_h;
		}else if(enemy.type == 4){
			weapon = new GameWeaponEnemy(dungeon, this, screenMap);
		}else if(enemy.type == 12){
			// chain of body segments following the head
			child = new GameWorm2(dungeon, screenMap, this);
			GameWorm2 last = child;
			for(int n = 0; n < 3; n++){
				GameWorm2 w = new GameWorm2(dungeon, screenMap, this);
				last.child = w;
				last = w;
			}
			angle = 0;
			direction = 6;
		}
		// This overrides whatever mHp the cloned template had.
		enemy.mHp = 999;
	}

	@Override
	public void update() {
		// Set by any timer state that should skip contact damage and movement this frame.
		boolean last = false;
		enemy.update_statuts();
		if(stop_move > 0){
			last = true;
			stop_move--;
		}
		if(weapon != null){
			weapon.update();
		}
		if(child != null){
			// x-8 matches the 8-pixel left offset used when drawing and hitting the head.
			pos.add(0,new float[]{x-8,y});
			if(pos.size() > 64) pos.remove(64);
			child.update_pos(pos, 0);
			child.update();
		}
		if(enemy.Hp <= 0){
			// A dead enemy first lets its hit flicker run out, then dies on the next frame with
			// wait_damage at zero.
			if(wait_damage > 0){
				wait_damage--;
			}else{
				death();
			}
			last = true;
		}
		if(wait_fall > 0){
			wait_fall--;
			if(wait_fall == 0){
				death();
			}
			last = true;		
		}
		// The Hp > 0 test stops wait_damage from being decremented a second time in the same frame
		// after the branch above.
		if(wait_damage > 0 && enemy.Hp > 0){
			wait_damage--;		
		}
		// Tiles 37 to 40 make the enemy fall unless it is more than 4 pixels in the air or already
		// dead; the fall lasts 16 frames and then kills it.
		if(tileUnder() >= 37 && tileUnder() <= 40 && wait_fall == 0 && jump_h <= 4 && !erase){
			SoundD sound = new SoundD("sound/Sound/Oracle_Link_Fall.mp3");
			sound.play();
			wait_fall = 16;
			spriteSheet = new SpriteSheet("graphics/characters/Fall.png",16,16);
			texture = spriteSheet.getSprite(0, 0);
		}
		if(eject_time > 0){
			eject_time--;
			// eject_dir goes straight into Math.cos and Math.sin, so it is in radians; power 6 at
			// angle 0 moves 6 pixels along x. Any step into a blocked spot is skipped.
			int x_offset = (int)(Math.cos(eject_dir) * eject_power);
			int y_offset = (int)(Math.sin(eject_dir) * eject_power);
			if(passable(x_offset, y_offset)){
				x += x_offset;
				y += y_offset;
			}
			last = true;		
		}
		if(last) return;
		// Touching the player hurts them only when the player has no invulnerability frames left;
		// the hit grants 32 such frames.
		if(hitbox().overlaps(ScreenMap.getPlayer().hitbox()) && ScreenMap.getPlayer().wait_damage == 0 && canAttack()  && this.visible == true){
			ScreenMap.getPlayer().wait_damage = 32;
			SoundD sound = new SoundD("sound/Sound/Player_Hit.wav");
			sound.play();
			GamePlayer.actor.take_damage(enemy.force);
			ScreenMap.getPlayer().eject(4,6,this);
		}	
		wait_move++;
		if(ScreenMap.getPlayer().weapon != null && canAttack() && ScreenMap.getPlayer().weapon.hitbox().overlaps(hitbox()) && this.visible == true){
			// An electric enemy hit by the weapon shocks the player instead of taking damage.
			if(isElectric() == true){
				if(ScreenMap.getPlayer().wait_damage == 0){
					ScreenMap.getPlayer().wait_damage = 32;
					SoundD sound = new SoundD("sound/Sound/Player_Hit.wav");
					sound.play();
					GamePlayer.actor.take_damage(enemy.force);
					ScreenMap.getPlayer().eject(4,6,this);		
				}
			}else if(wait_damage == 0 ){
				eject(4,6,ScreenMap.getPlayer());
				wait_damage = 32;
				SoundD sound = new SoundD("sound/Sound/Enemy_Hit.wav");
				sound.play();
				enemy.take_damage(GamePlayer.actor.makeDamage());
				// Each of the three equipment slots with type 1, 2 or 3 gets its own 25% chance to
				// add status 0, 1 or 2 for 100.
				for(int i = 0; i < 3; i++){
					if(GamePlayer.actor.equipements[i] != null){
						if(GamePlayer.actor.equipements[i].type == 1){
							if(Math.random() < 0.25){
								enemy.add_statuts(0, 100);
							}
						}
						if(GamePlayer.actor.equipements[i].type == 2){
							if(Math.random() < 0.25){
								enemy.add_statuts(1, 100);
							}
						}
						if(GamePlayer.actor.equipements[i].type == 3){
							if(Math.random() < 0.25){
								enemy.add_statuts(2, 100);
							}
						}
					}
				}
			}
		}	
		if(enemy.type == 0){
			if(wait_direction == 0){
				// The new timer is 30 to 41, and (1..4)*2 gives a direction of 2, 4, 6 or 8; the
				// enemy only walks while the timer is above 12, so it stands still for the last
				// frames of each cycle.
				wait_direction = rand.nextInt(12)+30;
				direction = (rand.nextInt(4) + 1) * 2;
			}else{
				wait_direction--;
			}
			if(wait_direction > 12){
				moveForward(1);
			}
		}else if(enemy.type == 1){
			update_attack();
		}else if(enemy.type == 2){
			// teleports through portals and fires a projectile
			if(enemy.Hp <= 0) return;
			// The timer falls from 48-55 while the enemy is visible, runs 0 to -31 hidden, warps
			// at -20, and at -32 resets and fires a projectile.
			if(wait_direction <= 0){
				visible = false;
			}else{
				visible = true;
			}
			if(wait_direction == -20){
				// Spots fall on 16-pixel steps: x from 24 to 216 and y from 16 to 144.
				int nx = rand.nextInt(13)*16 + 24;
				int ny = rand.nextInt(9)*16 + 16;
				warp(nx,ny);
				// Draws again while the spot is blocked, off the grid or over a hole.
				while(!passable(0,0) || !inScreen(nx/16,ny/16) || (tileUnder() >= 37 && tileUnder() <= 40)){
					nx = rand.nextInt(13)*16 + 24;
					ny = rand.nextInt(9)*16 + 16;
					warp(nx,ny);
				}
				// After the warp the enemy faces the player, so the projectile below starts from
				// that facing.
				directionToPlayer();
				wait_direction--;
			}else if(wait_direction > -32){
				wait_direction--;
			}else{
				wait_direction = 48+rand.nextInt(8);
				GameProjectile arrow = new GameProjectile(dungeon, this, screenMap,2);
				screenMap.addObject(arrow);
			}
		}else if(enemy.type == 3){
			update_spinner_call = 0;
			update_spinner(1);
			wait_electric++;
		}else if(enemy.type == 4){
			update_attack();
		}else if(enemy.type == 11){
			// jumps towards the player when close
			if(wait_direction > 0 && jump_h == 0){
				wait_direction--;
			}
			if(jump){
				update_jump();
			}else{
				if(wait_direction == 0){
					if(this.distance(ScreenMap.getPlayer()) < 96){
						dest_x = ScreenMap.getPlayer().x;
						dest_y = ScreenMap.getPlayer().y;
						distance_jump = 48;
						d_jump = 24;
						jump();
					}else{
						// Out of range, the angle runs from player to enemy, so the jump lands 48
						// pixels further away from the player.
						double angle = Math.toDegrees(Math.atan2(y-ScreenMap.getPlayer().y,x-ScreenMap.getPlayer().x)) %360 ;
						int dx = (int)(Math.cos(Math.toRadians(angle))*48);
						int dy = (int)(Math.sin(Math.toRadians(angle))*48);
						dest_x = x + dx;
						dest_y = y + dy;
						distance_jump = 48;
						d_jump = 24;		
						jump();
					}
				}
			}
		}else if(enemy.type == 12){
			update_spinner_call = 0;
			update_spinner(1);
			wait_electric++;
		}
	}
	
	/**
	 * Rests while the timer is positive, then steps one pixel per axis toward the player's
	 * coordinates for 49 frames (0 to -48), then rests again for 16 to 23 frames.
	 */
	private void update_attack() {
		if(wait_direction > 0){
			wait_direction--;
		}else{
			if(x < ScreenMap.getPlayer().x){
				moveRight(1);
			}else if(x > ScreenMap.getPlayer().x){
				moveLeft(1);
			}
			if(y > ScreenMap.getPlayer().y){
				moveDown(1);
			}else if(y < ScreenMap.getPlayer().y){
				moveUp(1);
			}
			directionToPlayer();
			wait_direction--;
			if(wait_direction < -48){
				wait_direction = 16+rand.nextInt(8);
			}
		}
	}

	/**
	 * Type 3 can always hit; every other type can hit only while within 4 pixels of the ground.
	 */
	public boolean canAttack(){
		if(enemy.type != 3){
			if(jump_h <= 4){
				return true;
			}
		}else{
			return true;
		}
		return false;
	}
	
	public boolean isElectric(){
		// Only type 3 is electric, for 30 frames out of each 60: wait_electric 0-29 is on and
		// 30-59 is off.
		if(wait_electric/30 % 2 == 0 && enemy.type == 3){
			return true;
		}
		return false;
	}

	/**
	 * The enemy moves 2 pixels along its angle. When blocked, it turns 90 degrees, or 180 if dir
	 * is -1, and retries with the opposite dir, for at most 16 calls per frame. For example, 45
	 * blocked turns to 135 (direction 8); if still blocked, it turns 180 to 315 (direction 2).
	 */
	private void update_spinner(int dir) {
		update_spinner_call++;
		float speed = 2;
		float dx = (float)(Math.cos(Math.toRadians(angle))*speed);
		float dy = (float)(Math.sin(Math.toRadians(angle))*speed);
		if(passable(dx,dy)){
			x += dx;
			y += dy;
		}else{
			int turn;
			if(dir == 1){
				turn = 90;
			}else {
				turn = 180;
			}
			angle = (angle + turn) % 360;
				if(angle >= 270){
					direction = 2;
				}else if(angle >= 180){
					direction = 4;
				}else if(angle >= 90){
					direction = 8;
				}else{
					direction = 6;
				}
			if(update_spinner_call < 16){
				update_spinner(-dir);			
			}
		}
	}
	
	/**
	 * Takes tile coordinates, which are checked against ScreenMap.WIDTH and HEIGHT.
	 */
	private boolean inScreen(int px,int py){
		if(px < 0 || px >= ScreenMap.WIDTH || py < 0 || py >= ScreenMap.HEIGHT){
			return false;
		}
		return true;
	}
	
	private void directionToPlayer(){
		// The angle points from the player to the enemy, shifted into 0-360; an enemy straight
		// right of the player gives 0 and direction 4.
		double angle = Math.toDegrees(Math.atan2(y-ScreenMap.getPlayer().y,x-ScreenMap.getPlayer().x)) %360 ;
		if(angle < 0) angle += 360;
		if(angle < 45 || angle >= 315){
			direction = 4;
		}else if(angle < 135){
			direction = 2;
		}else if(angle < 225){
			direction = 6;
		}else {
			direction = 8;
		}
	}
	
	public void warp(int ax,int ay){
		this.x = ax;
		this.y = ay;
	}
	
	public void jump(){
		jump = true;
		jump_h = 0;
		wait_jump = 0;
		// This 32-39 frame cooldown only counts down while the enemy is on the ground.
		wait_direction = rand.nextInt(8)+32;
		SoundD sound = new SoundD("sound/Sound/Oracle_Link_Jump.mp3");
		sound.play();
	}
	
	public Rectangle hitbox() {
		// The box is built from enemy.hitbox, with the same 8-pixel left shift and jump_h lift
		// used for drawing.
		int ww = (int)enemy.hitbox.width;
		int hh = (int) enemy.hitbox.height;
		int xx = (int) enemy.hitbox.x - 8;
		int yy = (int) enemy.hitbox.y;
		Rectangle r = new Rectangle(x+xx,y-yy+jump_h,ww,hh);
		return r;
	}
	
	public void render(Graphics g, int px, int py) {
		// This local hides the field; only the hidden part of the type 2 portal phase sets it to
		// false.
		boolean visible = true;
		if(enemy != null && wait_fall <= 0){
			if(enemy.use_direction == false){
				texture = spriteSheet.getSprite(wait_move/4%2,0);
			}else{
				texture = spriteSheet.getSprite(wait_move/4%2,direction/2-1);
			}
		}
		if(enemy.type == 2 ){
			if(wait_direction <= 0 && wait_direction > -10){
				texture = this.spriteSheetPortals.getSprite(-wait_direction/2,0);
			}else if(wait_direction <= -22){
				texture = this.spriteSheetPortals.getSprite((-wait_direction-23)/2,0);
			}else if(wait_direction <= -10){
				visible = false;
			}
		}
		if(enemy.type == 3  && isElectric() && spriteSheet.name != "graphics/characters/Fall.png"){
			texture = spriteSheet.getSprite(wait_move/4%2,1);
		}
		Color color = new Color(1,1,1,1);
		// When several of statuses 0-3 qualify, the highest index sets the tint.
		for(int i = 0; i < 256; i++){
			if(enemy.statuts_wait2[i] < 5 && enemy.statuts.contains(i)){
				if(i == 0)
					color = new Color(1f,.5f,.5f,1);
				else if(i == 1)
					color = new Color(.3f,.3f,1f,1);
				else if(i == 2)
					color = new Color(.5f,1f,.5f,1);
				else if(i == 3)
					color = new Color(.5f,.5f,.5f,1);
			}
		}
		if(wait_fall > 0){
			// At wait_fall 16 this gives frame 0 and at 8-15 frame 1; below 8 the last frame
			// stays, because the code above skips frame selection while falling.
			if(wait_fall / 8 > 0)
			texture = spriteSheet.getSprite(2 - wait_fall / 8,0);
		}
		if(this.jump_h > 0){
			g.drawImage(shadowTexture,x+px-8,y+py);
		}
		// With direction 8 the weapon is drawn before the body, so the body covers it; other
		// directions draw it after.
		if(weapon != null){
			if(direction == 8)
				weapon.render(g, px, py);
		}
		if(child != null){
			child.render(g,px,py);
		}
		// wait_damage/2%2 hides the sprite on alternate pairs of frames, so 32 damage frames give
		// 8 blinks.
		if(texture != null && wait_damage / 2 % 2 == 0 && visible){
			g.drawImage(texture,x+px-8,y+py+jump_h,color);	
		}
		if(weapon != null){
			if(direction != 8)
				weapon.render(g, px, py);
		}
	}
	
	public void death(){
		erase();
		enemy.set_dead();
		// Only enemies with a drop list can drop: 0-24 gives item type -1, 25-59 a random listed
		// drop, and 60-99 nothing.
		if(enemy.drops.size() > 0){
			int ran = rand.nextInt(100);
			if(ran < 25){
				GameItem item = new GameItem(dungeon,-1,this.x-8,this.y,screenMap);
				screenMap.getRoom().objects.add(item);
			}else if(ran < 60){
				int i = rand.nextInt(enemy.drops.size());
				Item drop = enemy.drops.get(i);
				if(drop != null){
					GameItem item = new GameItem(dungeon,drop,this.x-8,this.y,screenMap);
					screenMap.getRoom().objects.add(item);
				}
			}
		}

	}
	
	@Override
	public void render(Graphics g) {
		render(g,0,0);
	}

	@Override
	public boolean passable() {
		return true;
	}

	@Override
	public void renderDebug(Graphics g) {

	}

}
