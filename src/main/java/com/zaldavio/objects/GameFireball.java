/*
 * Moves a fireball a fixed step per tick and plays a sound every fifth tick. It hits different
 * targets depending on who fired it. A fireball fired by a GamePlayer burns type-0 breakables,
 * putting a stationary fireball in their place, and deals magic damage to enemies and bosses. An
 * ownerless fireball hits the player and enemies for 4. One owned by any other object hits only
 * the player, for the owner's sagesse. The countdown `wait` limits its life, and a moving fireball
 * is also flagged for erasure when it cannot advance on either axis.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Room;
import com.zaldavio.objects.boss.GameBoss;

public class GameFireball extends GameObject{
	private GameObject owner;
	private SpriteSheet sprites;
	private float dd;
	private int wait;
	private boolean moveable;
	/**
	 * Fired by an owner: starts 8 px left of the owner's x, converts the direction from degrees to
	 * radians, and lives 32 ticks.
	 */
	public GameFireball(ScreenMap s,GameObject o,float direction){
		super(ScreenMap.dungeon,s);
		screenMap=s;
		owner=o;
		dd=(float)Math.toRadians(direction);
		sprites = new SpriteSheet("graphics/characters/Fireball.png",16,16);
		texture=sprites.getSprite(0,0);
		x=owner.x-8;
		y=owner.y;

		moveable = true;
		wait = 32;
	}
	/**
	 * Ownerless fireball at a fixed point; moveable stays false so it never moves, and it lives 64
	 * ticks. dd comes from the inherited direction field, which is 2 at this point.
	 */
	public GameFireball(ScreenMap s,float ix,float iy){
		super(ScreenMap.dungeon,s);
		screenMap=s;
		owner=null;
		dd=(float)Math.toRadians(direction);
		sprites = new SpriteSheet("graphics/characters/Fireball.png",16,16);
		texture=sprites.getSprite(0,0);
		x=ix;
		y=iy;

		wait = 64;
	}
	@Override
	public void update(){
		// Step of length 2 along dd; for example a direction of 90 degrees gives xo of about 0 and
		// yo of 2.
		float xo = (float)(Math.cos(dd)*2);
		float yo = (float)(Math.sin(dd)*2);
		
		// b records whether the fireball moved; a non-moveable fireball counts as moved, so only
		// its timer ends it.
		boolean b = false;
		//---------------------- ADVENTURE
		if(wait % 5 == 0){
			SoundD sound = new SoundD("sound/Sound/Oracle_EmberSeed.mp3");
			sound.play();
		}
		if(moveable){
			// Each axis is tested on its own, so a fireball blocked on one axis can still slide
			// along the other. passable truncates the offset to int, so a step of 1.4 is tested as
			// 1 but moves 1.4.
			if(passable(xo,0) && xo!=0){
				x+=xo;
				b = true;
			}
			if(passable(0,yo) && yo!=0){
				y+=yo;
				b = true;
			}
		}else{
			b = true;
		}
		//---------------------- END ADVENTURE
		//------------------------------------------- MAP
		if(owner instanceof GamePlayer){
			for(int i=0;i<screenMap.getRoom().objects.size();i++){
				GameObject o = screenMap.getRoom().objects.get(i);
				// contact tests the hitbox shifted by the coming step, so hits register one step
				// ahead.
				if(contact(o.hitbox(),xo,yo)){
					if(o instanceof GameBreakable){
						if(((GameBreakable)o).type == 0 ){
							o.erase();
							// The burnt breakable is replaced by a stationary fireball that burns
							// in place for 64 ticks.
							GameFireball f=new GameFireball(screenMap,o.x,o.y);
							screenMap.addObject(f);
							erase();
							break;
						}
					}else if(o instanceof GameEnemy || o instanceof GameBoss){
						//TO FIX MAGIC DAMAGE TO ENEMY
						if(o.jump_h<=4){
							// Damage is half the player's total_sagesse in integer division; for
							// example 9 gives 4.
							int m = GamePlayer.actor.total_sagesse()/2;
							// Knocks the target away from this fireball with power 4 for 8 ticks.
							o.eject(4,8,this);
							((GameEnemy)o).wait_damage = 32;
							((GameEnemy)o).enemy.take_magic_damage(m);
							erase();
							// Stopping here means one fireball damages at most one object.
							break;
						}
					}
				}
				
			}
		}else{
			if(owner == null){
				if(contact(ScreenMap.getPlayer().hitbox(),xo,yo)){
		    		//damage
		    		int m = 4;
		    		ScreenMap.getPlayer().eject(4,8, this);
		    		ScreenMap.getPlayer().wait_damage = 32;
		    		ScreenMap.getPlayer();
					GamePlayer.actor.take_magic_damage(m);
		    		erase();
		    	}
				// There is no break after hitting the player, so in one tick an ownerless fireball
				// can hit both the player and an enemy.
				for(int i=0;i<screenMap.getRoom().objects.size();i++){
					GameObject o = screenMap.getRoom().objects.get(i);
					if(contact(o.hitbox(),xo,yo) && (o instanceof GameEnemy || o instanceof GameBoss)){
						//TO FIX MAGIC DAMAGE TO ENEMY
						int m = 4;
						
						if(o.jump_h<=4){
							o.eject(4,8, this);
							((GameEnemy)o).wait_damage = 32;
							((GameEnemy)o).enemy.take_magic_damage(m);
							erase();
							break;
						}
					}
				}
				
			}else{
				// Any owner other than a player is cast to GameEnemy here, and its sagesse sets
				// the damage.
				if(contact(ScreenMap.getPlayer().hitbox(),xo,yo)){
					//BATTLE
					int m = ((GameEnemy)owner).enemy.sagesse;
					ScreenMap.getPlayer().eject(4,8, this);
					ScreenMap.getPlayer().wait_damage = 32;
					GamePlayer.actor.take_magic_damage(m);
					erase();
				}
			}
		}
		//------------------------------------------- END MAP
		wait--;
		
		// Only sets the flag; removal from the room is left to whatever reads erase.
		if(wait == 0 || !b){
			erase = true;
		}
	}
	
	@Override
	public boolean passable(int sx, int sy){
		Room r = screenMap.getRoom();
		boolean b=true;
		Rectangle h=hitbox();
		h.x+=sx;
		h.y+=sy;
		for(int x=(int)h.x;x<h.x+h.width;x++){
			for(int y=(int)h.y;y<h.y+h.height;y++){
				if(r.exist(x/16,y/16)){
					int id=r.tile_id[x/16][y/16];
					if(!isPassable(id)){
						b=false;
					}
				}
			}
		}
		return b;
	}

	public void render(Graphics g){
		// The frame advances every 5 ticks through 3 columns; for example wait 32 gives 32/5 = 6,
		// and 6 % 3 = 0.
		texture=sprites.getSprite(wait/5%3,0);
		g.drawImage(texture, x, y);
	}
	
	public void renderDebug(Graphics g){
	}

	public Rectangle hitbox(){
		Rectangle r;
		// An 8 by 9 box inset from the 16 px sprite.
		r = new Rectangle(x+4,y+1,8,9);
		return r;
	}
}
