/*
 * Loads the libGDX natives, builds one dungeon from a fixed seed, then builds 100 from random
 * seeds and start cells, printing each seed and start cell first.
 */
package com.zaldavio.Screens;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.zaldavio.dungeon.Dungeon;

import java.util.Random;

public class CopyOfMain {

	public static void main(String[] arg){
		GdxNativesLoader.load();
		
		long l=8267398865249407120L;
		new Dungeon(l, 2, 0, false, null);
		
		Random r=new Random();
		for(int i=0;i<100;i++){
			long s=r.nextLong();
			int x=r.nextInt(4);
			int y=r.nextInt(4);
			System.out.println(s+" "+x+" "+y);
			new Dungeon(s, x, y, false, null);
		}
		
	}
}
