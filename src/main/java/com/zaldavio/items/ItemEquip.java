/*
 * Equipment item that cannot be used directly and never stacks beyond one.
 */
package com.zaldavio.items;

public class ItemEquip extends Item {

	public ItemEquip(int id) {
		super(id);
		usable = false;
		maxStack = 1;
	}

	private static final long serialVersionUID = -1012774147146093544L;

	/**
	 * Joins each positive stat with its label and no separator, so force 3 and esprit 2 give
	 * Fo:3Es:2, then adds the effect text for types 1 to 3.
	 */
	public String description() {
		String out = "";
		if (heal > 0)
			out += "Hp:" + heal;
		if (healMP > 0)
			out += "Mp:" + healMP;
		if (force > 0)
			out += "Fo:" + force;
		if (esprit > 0)
			out += "Es:" + esprit;
		if (endurance > 0)
			out += "En:" + endurance;
		if (sagesse > 0)
			out += "Sa:" + sagesse;
		
		if (type == 1)
			out += "25% : Brulure";
		if (type == 2)
			out += "25% : Glacee";
		if (type == 3)
			out += "25% : Poison";
		return out;
	}
}
