/*
 * Runs a timed fireball spell for its owner. The constructor marks the owner as using magic and
 * aims along the owner's facing. After an 18-update wind-up, the arrow keys steer that aim within
 * 45 degrees of the facing, and a randomly spread GameFireball is added to the ScreenMap on every
 * fifth update. On the 119th update the spell clears the owner's magic flag and sets erase.
 */
package com.zaldavio.magics;

import com.TalroNor.game.ScreenMap;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GameFireball;
import com.zaldavio.objects.GameObject;

public class MagicDragonis extends Magic{

	private GameObject owner;
	private int wait;
	public float direction;

	public MagicDragonis(GameObject owner,ScreenMap screenMap)
	{
		super(screenMap);
		this.owner=owner;
		this.owner.useMagic(true);
		
		wait=0;
		// Facing codes 2, 4, 6 and 8 become 270, 180, 0 and 90 degrees; any other code leaves
		// direction at 0.
		if(this.owner.direction==2) direction=270; else 
		if(this.owner.direction==4) direction=180;else 
		if(this.owner.direction==6) direction=0;else 
		if(this.owner.direction==8) direction=90;
		start=18;
	}
	
	private int start;
	@Override
	public void update() {
		wait++;
		if(wait>=start){
			if(InputManager.keyPress(InputManager.Key_Left)){
				// Left and Up both add 4 degrees per update, and Right and Down both subtract 4.
				this.direction=direction+4;
			}else
				if(InputManager.keyPress(InputManager.Key_Right)){
					this.direction=direction-4;
				}
			
			if(InputManager.keyPress(InputManager.Key_Up)){
				this.direction=direction+4;
			}else
				if(InputManager.keyPress(InputManager.Key_Down)){
					this.direction=direction-4;
				}
			
			int d=90;
			if(this.owner.direction==2) d=270; else 
			if(this.owner.direction==4) d=180;else 
			if(this.owner.direction==6) d=0;else 
			if(this.owner.direction==8) d=90;
			// Clamps the aim around the facing; for facing 6 (d=0), an aim of 52 becomes 45.
			if(direction>d+45) direction=d+45;
			else
			if(direction<d-45) direction=d-45;
			
			if(wait%5==0) {
				// nextInt(30) gives 0..29, so the fireball angle lies from 15 degrees below the
				// aim to 14 above it.
				float d_=GameObject.rand.nextInt(30);
				d_=direction+d_-15;
				GameFireball f=new GameFireball(this.screenMap,this.owner, d_);

				this.screenMap.addObject(f);
			}
		}
		
		

		// With start=18, this fires at wait=119; fireballs were spawned at wait 20, 25, ... 115.
		if(wait>100+start){
			this.owner.useMagic(false);

			this.erase=true;
			wait=0;
		}
	}
	
}
