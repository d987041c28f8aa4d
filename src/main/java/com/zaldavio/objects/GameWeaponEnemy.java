/*
 * Draws an enemy's sword beside its owner and hurts the player when the blade touches them.
 * Rendering sets the shared x and y offsets from the owner's direction, and the hitbox is built
 * from those same offsets, so the box follows the last drawn pose. The owner must be a GameEnemy,
 * because update casts it to read canAttack, visible and the damage force.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;

public class GameWeaponEnemy extends GameObject {

	public GameObject owner;
	private SpriteSheet sprites;
	public int type;
	
	public GameWeaponEnemy(Dungeon d, GameObject o, ScreenMap s) {
		super(d,s);
		owner = o;
	    sprites = new SpriteSheet("graphics/characters/SwordE.png",16,16);
	    type = 0;
	    if(sprites != null) texture = sprites.getSprite(0,0);
	}
	
	public void update() {
		GamePlayer p = ScreenMap.getPlayer();
		// A hit lands only while the player's wait_damage is 0. Setting it to 32 right away keeps
		// this check from passing again until it is back at 0. eject then pushes the player away
		// from the owner.
		if(hitbox().overlaps(p.hitbox()) && ScreenMap.getPlayer().wait_damage==0 && ((GameEnemy)owner).canAttack() && ((GameEnemy)owner).visible) {
			ScreenMap.getPlayer().wait_damage = 32;
			SoundD s = new SoundD("sound/Sound/Player_Hit.wav");
			s.play();
			GamePlayer.actor.take_damage(((GameEnemy)owner).enemy.force);
			ScreenMap.getPlayer().eject(4,6,owner);
		}
	}

	public void render(Graphics g) {
		render(g,0,0);
	}

	public void render(Graphics g, int sx, int sy) {
		render_sword();
		if(texture!=null) g.drawImage(texture, owner.x+x+sx, owner.y+y+sy);

	}

	private void render_sword() {
		// The sprite row is direction/2 - 1, so directions 2, 4, 6 and 8 pick rows 0 to 3. Any
		// other direction leaves x and y at 0.
		this.texture = sprites.getSprite(0,(owner.direction/2)-1);
		x = 0; y=0;
		if(owner.direction==2) {
			y = -10;
			x = -4;
		} else if(owner.direction==4) {
			x = -18; 
			y = -2;
		}  else if(owner.direction==6) {
			y = -2;
			x = 4;
		}  else if(owner.direction==8) {
			y = 8;
			x = -4;
		}
	}

	public Rectangle hitbox() {
		Rectangle r = null;
		r = hitbox_sword();
		return r;
	}
	
	public Rectangle hitbox_sword() {
		Rectangle r = null;
		if(owner.direction == 2) {
			r = new Rectangle(owner.x+x+6,owner.y+y+6,6,11);
		}else
		if(owner.direction == 4) {
			r = new Rectangle(owner.x+x+6,owner.y+y+6,11,6);
		}else
		if(owner.direction == 6) {
			r = new Rectangle(owner.x+x+2,owner.y+y+6,11,6);
		}else
		if(owner.direction == 8) {
			r = new Rectangle(owner.x+x+6,owner.y+y,6,11);
		}

		return r;
	}
}
