/*
 * Draws the player's current weapon and supplies the rectangle it hits with. The constructor reads
 * the actor's weapon_type once and picks a sheet and sound: 0 is sword, 1 is axe, 3 has no sheet,
 * 5 is chain, and any other value uses the 32-pixel spear sheet. Both render and hitbox branch on
 * type and the owner's direction, and both write the shared x and y offsets from the owner. A
 * hitbox can therefore depend on the pose that the last render left behind.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;

public class GameWeaponPlayer extends GameObject {

	public GameObject owner;
	private SpriteSheet sprites;
	private float wait;
	public int type;
	
	public GameWeaponPlayer(Dungeon d, GameObject o, ScreenMap s) {
		super(d,s);
		owner = o;
		if(GamePlayer.actor.weapon_type == 0) { 
			SoundD s1 = new SoundD("sound/Sound/Oracle_Sword_Slash1.mp3");
			s1.play();
			sprites = new SpriteSheet("graphics/characters/Sword.png",16,16);
		} else 
		if(GamePlayer.actor.weapon_type == 1) { 
			SoundD s1 = new SoundD("sound/Sound/Oracle_Sword_Slash1.mp3");
			s1.play();
			sprites = new SpriteSheet("graphics/characters/Axe.png",16,16);
		} else 
		if(GamePlayer.actor.weapon_type == 3) { 
			sprites = null;
		} else 
		if(GamePlayer.actor.weapon_type == 5) { 
			sprites = new SpriteSheet("graphics/characters/Chain.png",16,16);
		} else {
			SoundD s1 = new SoundD("sound/Sound/Oracle_Sword_Slash1.mp3");
			s1.play();
			sprites = new SpriteSheet("graphics/characters/Spear.png",32,32);	
		}
	    type = GamePlayer.actor.weapon_type;
	    if(sprites != null) texture = sprites.getSprite(0,0);
	}
	
	public void render(Graphics g) {
		render(g,0,0);
	}

	public void render(Graphics g, int sx, int sy) {
		// Any type other than 2, 3 and 5 uses the sword poses. Type 3 never gets a texture, so
		// nothing is drawn for it.
		if(owner instanceof GamePlayer) {
			if(type == 2) {
				render_spear();
			} else if(type == 5) {
				render_chain(g);
			} else if(type!=3) render_sword();
		} else {
			render_sword();
		}
		
		if(texture!=null) g.drawImage(texture, owner.x+x+sx, owner.y+y+sy);
	}

	/**
	 * Each call adds 0.5 to wait, which serves as both time and angle in radians, so the chain
	 * turns as it moves. Its length d grows to 32 and then becomes 48 - wait; for example, wait 40
	 * gives d 8. Once wait passes 48, the object erases itself. The head is drawn at distance d,
	 * with d/4 links spaced every 4 pixels along the same line, and x3 and y3 shift the pivot by
	 * direction.
	 */
	private void render_chain(Graphics g) {
		wait+=.5f;
		int d = (int)wait;
		if( wait > 32 ) d = (int)(48-wait);
		int x3 = -3, y3 = -4;
		if(owner.direction==4) x3=-6;
		else if(owner.direction==6) x3=6;
		else if(owner.direction==8) y3=8;
		else if(owner.direction==2) {
			y3=-8;
			x3=1;
		}
		if(wait<=32) {
			// wait only takes multiples of 0.5, so this test is true at 0.5, 5.5, 10.5 and so on,
			// giving one sound every 10 calls while the chain extends. The test below gives one
			// sound every 12 calls while it retracts, starting at 36.5.
			if(wait%5==.5) {
				SoundD s = new SoundD("sound/Sound/chain.wav");
				s.play();
			}
		} else if(wait%6==.5) {
			SoundD s = new SoundD("sound/Sound/chain.wav");
			s.play();
		}
		x = (float)(Math.cos(wait)*d)-8+x3;
		y = (float)(Math.sin(wait)*d) +y3;
		for(int i=0;i<d/4;++i) {
			float x2 = (float)(Math.cos(wait)*i*4)-8+x3;
			float y2 = (float)(Math.sin(wait)*i*4) +y3;
			g.drawImage(sprites.getSprite(1,0),owner.x+x2,owner.y+y2);
		}
		if(wait>48)this.erase();
	}

	private void render_spear() {
		// The spear moves out along the facing direction as wait_attack falls: wait_attack 8 gives
		// w 0, and wait_attack 0 gives w 24.
		int w = (8-((GamePlayer)owner).wait_attack)*3;
		x=0; y=0;
		if(owner.direction==2) {
			x = -14;
			y = -8-w;
		} else if(owner.direction==4) {
			x = -12-w;
			y = -10;
		}  else if(owner.direction==6) {
			x = -20+w;
			y = -10;
		}  else if(owner.direction==8) {
			x = -18;
			y = -10+w;
		}
		this.texture = sprites.getSprite(0,(owner.direction/2)-1);

	}

	/**
	 * Each direction has three frames, chosen by wait_attack() being 0, 1 or anything else, and
	 * each frame has its own offset and sheet cell. The hitbox methods rewrite x and y for the
	 * same frames, and this method sets them again before each draw.
	 */
	private void render_sword() {
		if(owner.direction==2) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = -21; y = -3;
				texture = sprites.getSprite(0, 1);
			} else
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = -20; y = -14;
				texture = sprites.getSprite(0, 2);
			}else {
				x = -5; y = -16;
				texture = sprites.getSprite(1, 2);
			}
		} else
		if(owner.direction==4) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = -12; y = 16;
				texture = sprites.getSprite(1, 0);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = -22; y = 14;
				texture = sprites.getSprite(0, 0);
			}else {
				x = -22; y = -4;
				texture = sprites.getSprite(0, 1);
			}
		}  else
		if(owner.direction==6) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = -4; y = 16;
				texture = sprites.getSprite(1, 0);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = 8;y = 12;
				texture = sprites.getSprite(2, 0);
			} else{				
				x = 8; y = -4;
				texture = sprites.getSprite(2, 1);
			}
		}else
		if(owner.direction==8) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = 8; y = 0;
				texture = sprites.getSprite(2, 1);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = 6;y = 14;
				texture = sprites.getSprite(2, 0);
			} else{				
				x = -12; y = 16;
				texture = sprites.getSprite(1, 0);

			}
		}
	}

	public Rectangle hitbox() {
		Rectangle r = null;
		// Returns null when the owner is not a GamePlayer. Type 0, type 3 and any unlisted type
		// get the sword box.
		if(owner instanceof GamePlayer) {
			if(type == 1) {
				r = hitbox_axe();
			} else
			if(type == 2) {
				r = hitbox_spear();
			} else 
			if(type == 5) {
				r = hitbox_chain();
			} else {
				r = hitbox_sword();
			}
		}
		return r;
	}
	private Rectangle hitbox_chain() {
		Rectangle r = null;
		// Uses the head offset that render_chain last set, so the box tracks the spinning tip.
		r = new Rectangle(owner.x+x,owner.y+y,16,16);
		return r;
	}
	/**
	 * Builds a 30 by 6 or 6 by 30 box along the facing direction, shifted by the same w as
	 * render_spear. x and y are cleared first, so the box comes from the owner's position alone.
	 */
	private Rectangle hitbox_spear() {
		Rectangle r = null;
		int w = (8-((GamePlayer)owner).wait_attack)*3;
		x=0; y=0;
		if(owner.direction==2) {
			r = new Rectangle(owner.x+x-3,owner.y+y-w-7,6,30);
		} else if(owner.direction==4) {
			r = new Rectangle(owner.x+x-12-w,owner.y+y+4,30,6);
		}  else if(owner.direction==6) {
			r = new Rectangle(owner.x+x-18+w,owner.y+y+4,30,6);
		}  else if(owner.direction==8) {
			r = new Rectangle(owner.x+x-4,owner.y+y+w-7,6,30);
		}
		return r;
	}
	
	/**
	 * Returns a 15 by 15 box at one of three swing positions for each direction, and also stores
	 * that position in x and y.
	 */
	private Rectangle hitbox_axe() {
		Rectangle r = null;
		if(owner.direction==2) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = -25; y = -3;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			} else
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = -19; y = -13;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			} else {
				x = -4; y = -15;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}
		} else
		if(owner.direction==4) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = -11; y = 16;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = -21; y = 14;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			} else {
				x = -21; y = -4;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}
		}  else
		if(owner.direction==6) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = -3; y = 16;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = 8;y = 12;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}else{				
				x = 8; y = -3; 
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}
		}else
		if(owner.direction==8) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = 8; y = 1;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = 6;y = 14;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}else{				
				x = -11; y = 16;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}
		}
		return r;
	}
	/**
	 * The box is 15 by 6 or 6 by 15 when the blade lies flat or upright, and 15 by 15 in frame 1.
	 * For example, direction 2 at frame 0 gives a 15 by 6 box at the owner's x - 20 and y + 2.
	 */
	public Rectangle hitbox_sword() {
		Rectangle r = null;
		if(owner.direction == 2) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = -20; y = 2;
				r = new Rectangle(owner.x+x,owner.y+y,15,6);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = -19;y = -13;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}else{				
				x = 0; y = -15;
				r = new Rectangle(owner.x+x,owner.y+y,6,15);
			}
		} else
		if(owner.direction == 4) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = -7; y = 16;
				r = new Rectangle(owner.x+x,owner.y+y,6,15);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = -21;y = 14;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}else{				
				x = -21; y = 1;
				r = new Rectangle(owner.x+x,owner.y+y,15,6);
			}
		}  else
		if(owner.direction == 6) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = 1; y = 16;
				r = new Rectangle(owner.x+x,owner.y+y,6,15);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = 8;y = 12;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}else{				
				x = 8; y = 1; 
				r = new Rectangle(owner.x+x,owner.y+y,15,6);
			}
		}else
		if(owner.direction == 8) {
			if( ((GamePlayer)owner).wait_attack() == 0) {
				x = 8; y = 5;
				r = new Rectangle(owner.x+x,owner.y+y,15,6);
			}else 
			if( ((GamePlayer)owner).wait_attack() == 1) {
				x = 6;y = 14;
				r = new Rectangle(owner.x+x,owner.y+y,15,15);
			}else{				
				x = -7; y = 16;
				r = new Rectangle(owner.x+x,owner.y+y,6,15);
			}
		}
		return r;
	}
}
