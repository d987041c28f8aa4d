/*
 * A 16-pixel breakable tile that breaks when the player's weapon hitbox overlaps it. erase()
 * starts a 32-frame countdown, makes the tile passable, spawns four leaf particles and may put a
 * drop in the room. During the countdown, update only advances the particles and render hides the
 * tile. When the countdown reaches zero the erase flag is set.
 */
package com.zaldavio.objects;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.particles.Particle;
import com.zaldavio.particles.ParticleLeaf;

import java.util.ArrayList;

public class GameBreakable extends GameObject {

	public int type;

	private int wait_erase;
	private boolean passable;
	private ArrayList<Particle> particles;
	private SpriteSheet tileset;
	
	public GameBreakable(Dungeon parent,int x,int y, int type, ScreenMap screenMap) {
		super(parent, screenMap);
		this.x = x;
		this.y = y;
		this.type = type;
		this.tileset = new SpriteSheet("graphics/tiles/walls.png", 16, 16);
		texture = tileset.getSprite(1, 10);
		this.underAll = true;
		particles = new ArrayList<Particle>();
	}

	@Override
	public void update() {
		// While the countdown runs, update returns before the weapon check, so a broken tile
		// cannot restart its countdown or spawn a second drop.
		if(wait_erase > 0){
			for(Particle p : particles){
				p.update();
			}
			wait_erase--;
			if(wait_erase == 0){
				erase = true;
			}
			return ;
		} 
		if(ScreenMap.getPlayer().weapon != null && ScreenMap.getPlayer().weapon.hitbox().overlaps(hitbox())){
			erase();
		}
	}
	
	@Override
	public void erase(){
		// The tile is gone from view at once, but the particles animate for these 32 frames before
		// the erase flag is set.
		this.wait_erase = 32;
		passable = true;
		this.type = -1;
		SoundD sound = new SoundD("sound/Sound/Oracle_Bush_Cut.mp3");
		sound.play();
		for(int i = 0; i < 4; i++){
			particles.add(new ParticleLeaf(this, i));
		}
		//drops
		int ran = rand.nextInt(100);
		// ran is 0 to 99: 0-14 gives type -1 (15%), 15-19 type 0 (5%), 20-22 type 1 (3%) and 23-24
		// type 2 (2%); the other 75% drop nothing. For example, ran = 21 adds a type 1 item.
		if(ran < 15){
			GameItem item = new GameItem(dungeon,-1,this.x,this.y,screenMap);
			screenMap.getRoom().objects.add(item);
		}else if(ran < 20){
			GameItem item = new GameItem(dungeon,0,this.x,this.y,screenMap);
			screenMap.getRoom().objects.add(item);
		}else if(ran < 23){
			GameItem item = new GameItem(dungeon,1,this.x,this.y,screenMap);
			screenMap.getRoom().objects.add(item);
		}else if(ran < 25){
			GameItem item = new GameItem(dungeon,2,this.x,this.y,screenMap);
			screenMap.getRoom().objects.add(item);
		}
	}
	
	@Override
	public boolean passable() {
		return passable;
	}

	@Override
	public void render(Graphics g) {
		render(g,0,0);
	}

	@Override
	public void renderDebug(Graphics g) {

	}
	
	@Override
	public void render(Graphics g, int px, int py) {

		// Only an unbroken tile draws its sprite; particles are drawn in both states.
		if(this.wait_erase == 0){
			g.drawImage(texture, x+px, y+py);
		}
		for(Particle p :particles){
			p.render(g,px,py);
		}
	}
	
	@Override
	public Rectangle hitbox() {
		// The box always covers the whole 16x16 cell at the tile's own position.
		return new Rectangle(x, y,16,16);
	}


}
