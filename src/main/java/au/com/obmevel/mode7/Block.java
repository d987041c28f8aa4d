/*
 * Pairs a libGDX model instance with a public x/y position given at construction.
 */
package au.com.obmevel.mode7;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;

public class Block extends ModelInstance {

	public float x;
	public float y;
	
	public Block(Model model, float x, float y) {
		super(model);
		
		this.x = x;
		this.y = y;
		
	}

}
