/*
 * Base spell that stores a ScreenMap and an erase flag; update does nothing.
 */
package com.zaldavio.magics;

import com.TalroNor.game.ScreenMap;

public class Magic {
	public ScreenMap screenMap;
	public Magic(ScreenMap screenMap)
	{
		this.screenMap=screenMap;
	}
	public boolean erase;
	public void update(){
		
	}
}
