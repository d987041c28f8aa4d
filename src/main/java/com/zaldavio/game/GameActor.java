package com.zaldavio.game;

import com.zaldavio.items.Item;
import com.zaldavio.items.Items;
import com.zaldavio.items.Stack;

import java.util.ArrayList;
import java.util.function.ToIntFunction;

/**
 * The player's character: stats, weapons, equipment, bag, camp chest and statuses.
 */
public class GameActor {
	public static int save_index;
	/** 1 Facile, 2 Difficile */
	public static int hardcore = 1;
	public static boolean endgame;

	public int level;
	public int mHp;
	public int mMp;
	public int Hp;
	public int Mp;
	public int exp;
	public int need_up;
	public int gold;
	public int force;
	public int endurance;
	public int sagesse;
	public int esprit;
	public int lv_up_pts;
	/** Current weapon 0..5, -1 none */
	public int weapon_type;
	public int[] weapons;
	public boolean[] weapon_list;
	public Item[] equipements;
	/** Father's and mother's trade 0..5 */
	public int[] family;
	public Stack[] items_stacks;
	public Stack[] items_city;
	public Stack[] shortCutStack;
	public Stack shortCut;
	/** 0 BRULE, 1 GELE, 2 POISON, 3 SOIN; statuts_wait2 holds the frames each one has left. */
	public ArrayList<Integer> statuts;
	public int[] statuts_wait2;

	/**
	 * NAMES and DESC are both indexed by weapon_type, so the two must keep the same order of
	 * weapons.
	 */
	private static final String[] NAMES = {"Epee", "Hache", "Lance", "Dague", "Baton", "Faucille"};
	/** Attack and range bars of each weapon */
	private static final int[][] DESC = {{3, 2}, {4, 1}, {3, 3}, {1, 4}, {2, 5}, {2, 4}};

	/**
	 * Starts with no weapons unlocked and both family entries at 0, then resets everything else
	 * through recreate.
	 */
	public void set_class(int c) {
		weapon_list = new boolean[6];
		family = new int[2];
		recreate();
	}

	/**
	 * Sets the stats of a new level-1 character. full_heal must come last, because mHp() and mMp()
	 * read equipements, which is emptied just above it.
	 */
	public void recreate() {
		level = 1;
		mHp = 24;
		mMp = 8;
		exp = 0;
		need_up = 20;
		gold = 0;
		force = 4;
		endurance = 2;
		sagesse = 4;
		esprit = 2;
		lv_up_pts = 0;
		weapon_type = -1;
		weapons = new int[3];
		equipements = new Item[3];
		items_stacks = new_stacks(20);
		items_city = new_stacks(760);
		shortCutStack = new_stacks(6);
		shortCut = null;
		statuts = new ArrayList<Integer>();
		// statuts_wait2 is indexed by status id, so ids must stay below 256.
		statuts_wait2 = new int[256];
		full_heal();
	}

	private Stack[] new_stacks(int n) {
		Stack[] stacks = new Stack[n];
		for (int i = 0; i < n; i++)
			stacks[i] = new Stack();
		return stacks;
	}

	public int mHp() {
		// Equipped items raise the maximum. For example, a base of 24 plus an item with heal 5
		// gives 29. The same field is what the item restores when used.
		return mHp + bonus(i -> i.heal);
	}

	public int mMp() {
		return mMp + bonus(i -> i.healMP);
	}

	public int total_force() {
		return force + bonus(i -> i.force);
	}

	public int total_endurance() {
		return endurance + bonus(i -> i.endurance);
	}

	public int total_sagesse() {
		return sagesse + bonus(i -> i.sagesse);
	}

	public int total_esprit() {
		return esprit + bonus(i -> i.esprit);
	}

	/** The sum of one stat over the equipped items */
	private int bonus(ToIntFunction<Item> stat) {
		int v = 0;
		for (Item i : equipements)
			if (i != null) v += stat.applyAsInt(i);
		return v;
	}

	public void full_heal() {
		Hp = mHp();
		Mp = mMp();
	}

	public void heal(int n) {
		Hp = Math.min(Hp + n, mHp());
	}

	public void healMP(int n) {
		Mp = Math.min(Mp + n, mMp());
	}

	public void lose_Mp(int n) {
		Mp = Math.max(Mp - n, 0);
	}

	public void damage(int n) {
		Hp = Math.max(Hp - n, 0);
	}

	public void take_damage(int force) {
		// Every hit costs at least 1 HP. For example, force 5 against a total endurance of 7 still
		// takes 1.
		damage(Math.max(force - total_endurance(), 1));
	}

	public void take_magic_damage(int sagesse) {
		damage(Math.max(sagesse - total_esprit(), 1));
	}

	public int makeDamage() {
		// Needs a weapon_type of 0..5, since DESC has no entry for -1. For example, force 4 with
		// weapon 0 (attack 3) gives 7.
		return total_force() + desc_weapon(weapon_type)[0];
	}

	/**
	 * Exp given by a killed enemy; each need_up reached is a level, 3 points and a higher need_up.
	 */
	public void add_exp(int n) {
		exp += n;
		// This is a loop, so one gain can pass several levels. From need_up 20, a gain of 55
		// levels up twice (costing 20, then 30). That leaves 5 exp, need_up 40 and 6 points.
		while (exp >= need_up) {
			exp -= need_up;
			level++;
			need_up += 10;
			lv_up_pts += 3;
		}
	}

	/**
	 * 0 mHp, 1 mMp, 2 force, 3 endurance, 4 sagesse, 5 esprit
	 */
	public void gain_stats(int stat, int amount) {
		// Any other stat value changes nothing.
		if (stat == 0) mHp += amount;
		else if (stat == 1) mMp += amount;
		else if (stat == 2) force += amount;
		else if (stat == 3) endurance += amount;
		else if (stat == 4) sagesse += amount;
		else if (stat == 5) esprit += amount;
	}

	/**
	 * Tops up the stacks of this item, then fills empty slots; what does not fit is left out.
	 */
	public void add_item(Item item, int n) {
		// Existing stacks are filled before new slots are opened. With maxStack 9, adding 12 to
		// empty slots gives 9 in the first and 3 in the next. Stacks match by id, not by Item
		// instance.
		for (Stack s : items_stacks)
			if (s.size > 0 && s.item.id == item.id && n > 0) {
				int k = Math.min(item.maxStack - s.size, n);
				s.size += k;
				n -= k;
			}
		for (Stack s : items_stacks)
			if (s.size <= 0 && n > 0) {
				s.item = item;
				s.size = Math.min(item.maxStack, n);
				n -= s.size;
			}
	}

	/**
	 * Takes from stacks in bag order, and anything beyond what the bag holds is ignored. An
	 * emptied stack keeps its item but counts as empty by its size.
	 */
	public void remove_item(Item item, int n) {
		for (Stack s : items_stacks)
			if (s.size > 0 && s.item.id == item.id && n > 0) {
				int k = Math.min(s.size, n);
				s.size -= k;
				n -= k;
			}
	}

	/**
	 * How many of Items.get(index) still fit in the bag.
	 */
	public int max_items(int index) {
		// An empty slot counts a full maxStack and a matching stack counts its free room. For
		// example, 20 empty slots hold 180 of an item with maxStack 9.
		Item item = Items.get(index);
		int n = 0;
		for (Stack s : items_stacks)
			if (s.size <= 0)
				n += item.maxStack;
			else if (s.item.id == item.id)
				n += item.maxStack - s.size;
		return n;
	}

	public void equip(Item item, int slot) {
		equipements[slot] = item;
	}

	public boolean weapon_equip(int type) {
		return weapons[0] == type || weapons[1] == type || weapons[2] == type;
	}

	public String name_weapon(int type) {
		return NAMES[type];
	}

	public int[] desc_weapon(int type) {
		return DESC[type];
	}

	public void update_statuts() {
		// Walks backwards so that remove(i) does not skip the next status. The int index makes
		// remove work by position, not by value.
		for (int i = statuts.size() - 1; i >= 0; i--) {
			int s = statuts.get(i);
			statuts_wait2[s]--;
			if (statuts_wait2[s] <= 0)
				statuts.remove(i);
		}
	}
}
