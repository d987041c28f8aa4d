/*
 * Moves a projectile owned by the player or by an enemy. Type 0 is a returning boomerang, type 1
 * an arrow and type 2 a magic beam. Each moves 4 pixels per frame and erases itself when done.
 * Enemy-owned projectiles also damage and knock back the player.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;

public class GameProjectile extends GameWeaponPlayer {

	/**
	 * Hides the inherited type field. Code that reads type through a GameWeaponPlayer reference
	 * sees the inherited field, not this one.
	 */
	private int type;
	private SpriteSheet sprites;
	private boolean boomerang_retour;
	private int wait;
	private int vy;
	private int vx;
	private int frame;
	
	public GameProjectile(Dungeon dungeon, GameObject owner, ScreenMap screenMap, int type) {
		super(dungeon, owner, screenMap);
		
		
		direction = owner.direction;
		x = owner.x -8;
		y = owner.y ;
		this.type = type;
		
		if(this.type == 0){
			sprites = new SpriteSheet("graphics/characters/Boomerang.png",16,16);
			texture = sprites.getSprite(0, 0);
		}
		else
			if(this.type == 1){
				SoundD s = new SoundD("sound/Sound/LOZ_Arrow.mp3");
				s.play();
				
				sprites = new SpriteSheet("graphics/characters/Arrow.png",16,16);
				texture = sprites.getSprite(0, 0);
			}else
				if(this.type == 2){
					SoundD s = new SoundD("sound/Sound/LA_Laser.mp3");
					s.play();
					
					sprites = new SpriteSheet("graphics/characters/magicBeam.png",16,16);
					texture = sprites.getSprite(0, 0);
			}
		
	}
	
	public int speed(){
		
		return 4;
		
	}

	
	public void update(){
		
		// An enemy shot hurts the player only if the player is not invulnerable and jump_h is 4 or
		// less. A hit gives 32 invulnerable frames and knockback of 4 pixels per frame for 6
		// frames. Any owner other than the player must be a GameEnemy.
		if(!(owner instanceof GamePlayer)){
			if(hitbox().overlaps(ScreenMap.getPlayer().hitbox()) && ScreenMap.getPlayer().wait_damage == 0){
				if(jump_h <= 4){
				ScreenMap.getPlayer().wait_damage = 32;
					if(type == 2)
						GamePlayer.actor.take_magic_damage(((GameEnemy)owner).enemy.sagesse);							
					else
					GamePlayer.actor.take_damage(((GameEnemy)owner).enemy.force);
					
					SoundD s = new SoundD("sound/Sound/Enemy_Hit.wav");
					s.play();													
					ScreenMap.getPlayer().eject(4, 6, this);							
				}
			}
		}
		
		if(type == 0){
			
			if(wait%5 == 1){
				SoundD s = new SoundD("sound/Sound/chain.wav");
				s.play();
				
			}
			
			// On the way back, each axis velocity moves one step toward the owner and is clamped
			// to ±4, so the path curves back. It is erased when it touches the owner.
			if(boomerang_retour){
				wait++;
				
				if(owner.x - 8 > x)vx++;
				else if(owner.x - 8 < x)vx--;
				else vx = 0;
				
				if(owner.y > y)vy++;
				else if(owner.y < y)vy--;
				else vy = 0;
				
				int spd = speed();
				
				if(vx > spd)vx = spd; else
				if(vx < -spd)vx = -spd;
				
				if(vy > spd)vy = spd; else
				if(vy < -spd)vy = -spd;
				
				x+=vx;
				y+=vy;
				
				if(hitbox().overlaps(owner.hitbox()))erase();
					
			}
			else{
				if(direction == 2)y-=speed();
				else if(direction == 8)y+=speed();
				
				if(direction == 4)x-=speed();
				else if(direction == 6)x+=speed();
				
				wait++;
				// The boomerang turns back after 15 frames out, which is 60 pixels.
				if(wait > 14){
					boomerang_retour = true;
				}
			}
			
		}
		else if(type == 1 || type == 2){

			if(direction == 2)y-=speed();
			else if(direction == 8)y+=speed();
			
			if(direction == 4)x-=speed();
			else if(direction == 6)x+=speed();
			
			
			wait++;
			// Arrows and beams last 25 frames, about 100 pixels.
			if(wait > 24)
				erase();
		}
		
		
		
	}
	
	public Rectangle hitbox(){
		Rectangle r = new Rectangle(x, y, 15,15);
		
		return r;
		
	}
	public void render(Graphics g, int dx, int dy){
		if(type == 0){
			if(wait%2 == 0)frame++;
			if(frame > 3)frame = 0;
			texture = sprites.getSprite(frame, 0);
			}
		else {
			texture = sprites.getSprite(direction / 2 - 1, 0);
		}
		
		g.drawImage(texture, x+dx, y+dy);
	}
	
}
