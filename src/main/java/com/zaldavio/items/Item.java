/*
 * Describes one kind of item. Chained setters, each returning this, fill in its icon cell, price,
 * type and the stat bonuses that GameActor adds up over equipped items. Using an item restores the
 * player's HP and MP by heal and healMP and takes one unit from the stack it was used from. An
 * item marked unusable does nothing when used.
 */
package com.zaldavio.items;

import com.TalroNor.game.ScreenMap;
import com.zaldavio.objects.GamePlayer;

import java.io.Serializable;

/**
 * An item of items.txt. A usable item heals HP and MP and uses one unit of its stack.
 */
public class Item implements Serializable {
	private static final long serialVersionUID = 4217905733650521082L;
	public int id;
	public String name = "";
	private String description = "";
	public int icon_index_x;
	public int icon_index_y;
	/**
	 * The stack limit that GameActor.add_item splits by: 12 units fill one slot with 9 and the
	 * next with 3.
	 */
	public int maxStack = 9;
	public int price;
	public int type;
	public boolean usable = true;
	public int heal;
	public int healMP;
	public int force;
	public int endurance;
	public int sagesse;
	public int esprit;

	public Item(int id) {
		this.id = id;
	}

	/**
	 * The effect goes to the static GamePlayer.actor, not to g, and GameActor.heal and healMP cap
	 * the result at the actor's maxima.
	 */
	public void use_item(ScreenMap sm, GamePlayer g, Stack s) {
		if (!usable)
			return;
		GamePlayer.actor.heal(heal);
		GamePlayer.actor.healMP(healMP);
		// A stack left at size 0 counts as an empty slot for GameActor's bag methods.
		s.size--;
	}

	public String description() {
		return description;
	}

	public boolean return_map() {
		return false;
	}

	public Item set_name(String name) {
		this.name = name;
		return this;
	}

	public Item set_description(String description) {
		this.description = description;
		return this;
	}

	public Item set_force(int force) {
		this.force = force;
		return this;
	}

	public Item set_endurance(int endurance) {
		this.endurance = endurance;
		return this;
	}

	public Item set_sagesse(int sagesse) {
		this.sagesse = sagesse;
		return this;
	}

	public Item set_esprit(int esprit) {
		this.esprit = esprit;
		return this;
	}

	public Item set_icon(int x, int y) {
		icon_index_x = x;
		icon_index_y = y;
		return this;
	}

	public Item set_type(int type) {
		this.type = type;
		return this;
	}

	public Item set_price(int price) {
		this.price = price;
		return this;
	}

	public Item set_heal(int heal) {
		this.heal = heal;
		return this;
	}

	public Item set_healMP(int healMP) {
		this.healMP = healMP;
		return this;
	}
}
