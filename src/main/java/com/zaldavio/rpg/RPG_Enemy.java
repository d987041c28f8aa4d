/*
 * Holds a monster's stats and acts as a template. Each fight object gets its own copy from
 * clone(owner), with fresh status lists, and then takes damage, ticks its statuses once per update
 * and grants its exp on death. The chained setters, each returning this, build the template.
 * Statuses are ids below 256 that index statuts_wait2.
 */
package com.zaldavio.rpg;

import com.badlogic.gdx.math.Rectangle;
import com.zaldavio.items.Item;
import com.zaldavio.objects.GameEnemy;
import com.zaldavio.objects.GameObject;
import com.zaldavio.objects.GamePlayer;

import java.util.ArrayList;

/**
 * A monster of monsters.txt; each GameEnemy plays a clone of it.
 */
public class RPG_Enemy implements Cloneable {
	public int id;
	public String name;
	public String character_name;
	public int Hp;
	public int mHp;
	public int force;
	public int endurance;
	public int sagesse;
	public int esprit;
	public int type;
	public int exp;
	public boolean use_direction;
	public Rectangle hitbox;
	public ArrayList<Item> drops = new ArrayList<Item>();
	/**
	 * Status ids, 0 burn, 1 freeze, 2 poison; statuts_wait2 holds the frames each one has left.
	 */
	public ArrayList<Integer> statuts = new ArrayList<Integer>();
	public int[] statuts_wait2 = new int[256];
	private GameObject owner;
	private boolean dead;

	public RPG_Enemy(int id) {
		this.id = id;
	}

	/**
	 * super.clone copies fields one by one, so drops and hitbox stay shared with the template.
	 * Only the two status containers are replaced, so statuses on one copy never reach another.
	 */
	public RPG_Enemy clone(GameObject owner) throws CloneNotSupportedException {
		RPG_Enemy e = (RPG_Enemy) super.clone();
		e.owner = owner;
		e.statuts = new ArrayList<Integer>();
		e.statuts_wait2 = new int[256];
		return e;
	}

	/**
	 * Every hit takes at least 1: force 5 against endurance 7 still costs 1 Hp. Hp is not held at
	 * 0 here.
	 */
	public void take_damage(int force) {
		Hp -= Math.max(force - endurance, 1);
	}

	public void take_magic_damage(int sagesse) {
		Hp -= Math.max(sagesse - esprit, 1);
	}

	/**
	 * contains compares boxed Integers by value, so reapplying a status only resets its duration.
	 * The id must be below 256.
	 */
	public void add_statuts(int id, int duration) {
		if (!statuts.contains(id))
			statuts.add(id);
		statuts_wait2[id] = duration;
	}

	/**
	 * Burn and poison take 1 Hp every 25 frames; freeze holds the owner still.
	 */
	public void update_statuts() {
		// Walking from the end lets remove(i) take out an entry without skipping the next. With an
		// int argument remove works by index, not by value.
		for (int i = statuts.size() - 1; i >= 0; i--) {
			int s = statuts.get(i);
			statuts_wait2[s]--;
			// Counting down from 100, the checks at 75, 50, 25 and 0 cost 4 Hp in all.
			if ((s == 0 || s == 2) && statuts_wait2[s] % 25 == 0)
				Hp--;
			// Freeze rewrites stop_move to 2 on every update while it lasts.
			if (s == 1 && owner instanceof GameEnemy)
				((GameEnemy) owner).stop_move = 2;
			if (statuts_wait2[s] <= 0)
				statuts.remove(i);
		}
	}

	/**
	 * The dead flag makes sure exp is granted only once, however often this is called.
	 */
	public void set_dead() {
		if (!dead)
			GamePlayer.actor.add_exp(exp);
		dead = true;
	}

	public RPG_Enemy set_name(String name) {
		this.name = name;
		return this;
	}

	public RPG_Enemy set_character(String character) {
		character_name = character;
		return this;
	}

	public RPG_Enemy set_Hp(int hp) {
		Hp = hp;
		mHp = hp;
		return this;
	}

	public RPG_Enemy set_force(int force) {
		this.force = force;
		return this;
	}

	public RPG_Enemy set_endurance(int endurance) {
		this.endurance = endurance;
		return this;
	}

	public RPG_Enemy set_sagesse(int sagesse) {
		this.sagesse = sagesse;
		return this;
	}

	public RPG_Enemy set_esprit(int esprit) {
		this.esprit = esprit;
		return this;
	}

	public RPG_Enemy set_type(int type) {
		this.type = type;
		return this;
	}

	public RPG_Enemy set_exp(int exp) {
		this.exp = exp;
		return this;
	}

	public RPG_Enemy set_direction(boolean direction) {
		use_direction = direction;
		return this;
	}

	public RPG_Enemy set_hitbox(Rectangle hitbox) {
		this.hitbox = hitbox;
		return this;
	}

	public RPG_Enemy set_drop(Item item) {
		drops.add(item);
		return this;
	}
}
