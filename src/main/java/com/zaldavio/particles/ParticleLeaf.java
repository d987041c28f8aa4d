/*
 * Leaf particle drawn relative to a breakable object's position plus 8 on each axis. update
 * advances a frame counter, and type 0 to 3 picks the diagonal the leaf drifts along, with a
 * cosine wobble on x.
 */
package com.zaldavio.particles;

import com.badlogic.gdx.graphics.Texture;
import com.dalnelin.sprites.Graphics;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.objects.GameBreakable;

public class ParticleLeaf extends Particle{
	
	private GameBreakable owner;
	private Texture texture;
	private int wait;
	
	private int type;
	
	public ParticleLeaf(GameBreakable owner, int type){
		this.owner = owner;
		this.texture = GraphicsManager.load("graphics/particles/Leaf.png");
		this.type = type;
	}
	
	@Override
	public void update(){
		this.wait++;
	}
	
	public void render(Graphics graphics) {
		render(graphics, 0, 0);
	}

	@Override
	public void render(Graphics graphics, int sx, int sy) {
		// Types outside 0 to 3 leave both offsets at 0, so the leaf stays fixed.
		int x = 0, y = 0;
		
		if (type == 0){
			// wait/2 is integer division, so the wobble changes every two frames. At wait 4, x =
			// (int)(4 + cos(2)*2) = (int)(3.17) = 3 and y = 4.
			x = (int) (wait + Math.cos(wait/2)*2); y = wait;
		} else if (type == 1){
			x = (int) (-wait + Math.cos(wait/2)*2); y = wait;
		} else if (type == 2){
			x = (int) (-wait + Math.cos(wait/2)*2); y = -wait;
		} else if (type == 3){
			x = (int) (wait + Math.cos(wait/2)*2); y = -wait;
		}
		
		graphics.drawImage(texture, owner.x + sx + 8 + x, owner.y + sy + 8 + y);
	}
}
