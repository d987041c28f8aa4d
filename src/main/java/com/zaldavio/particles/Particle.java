/*
 * Base particle whose update and render both do nothing.
 */
package com.zaldavio.particles;

import com.dalnelin.sprites.Graphics;

public class Particle {
	
	public void update() {
		
	}

	public void render(Graphics graphics, int sx, int sy) {
		
	}
	
}
