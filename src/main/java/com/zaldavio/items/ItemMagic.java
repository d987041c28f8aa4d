/*
 * Spell item whose magic type sets its name, icon and MP cost; using it spends the player's MP.
 */
package com.zaldavio.items;

import com.TalroNor.game.ScreenMap;
import com.zaldavio.objects.GamePlayer;

public class ItemMagic extends Item {

	/**
	 * Items calls set_name, set_description and set_icon after this constructor runs. Types other
	 * than 1 and 2 keep mpCost 0.
	 */
	public ItemMagic(int id, int magicType) {
		super(id);
		type = magicType;
		if (type == 1) {
			set_name("Soin");
			set_icon(1, 3);
			maxStack = 1;
			mpCost = 2;
		} else if (type == 2) {
			set_name("Dragonis");
			set_icon(0, 3);
			maxStack = 1;
			mpCost = 1;
		}
		set_description("Cout : " + mpCost);
	}

	private static final long serialVersionUID = -7141749182497129509L;
	private int mpCost;
	
	public void use_item (ScreenMap sm, GamePlayer g, Stack s) {
		System.out.println("QSD");
		// The MP check and deduction use the static GamePlayer.actor rather than the g argument,
		// and nothing happens when MP is short.
		if(GamePlayer.actor.Mp>=this.mpCost) {
			sm.use_Magic(type, g);
			GamePlayer.actor.lose_Mp(mpCost);
		}
	}
	
	public boolean return_map() {
		return true;
	}

}
