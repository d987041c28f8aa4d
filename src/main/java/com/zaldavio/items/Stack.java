/*
 * Pairs an item with a count; using the stack passes the stack itself to the item.
 */
package com.zaldavio.items;

import com.TalroNor.game.ScreenMap;
import com.zaldavio.objects.GamePlayer;

public class Stack {
	public int size;
	
	public Item item;
	
	public void use_item(ScreenMap sm, GamePlayer joueur) {
		item.use_item(sm, joueur, this);
	}
}
