/*
 * Plain item marked unusable, keeping every other Item default.
 */
package com.zaldavio.items;

public class ItemUnusable extends Item {

	public ItemUnusable(int id) {
		super(id);
		usable = false;
	}

	private static final long serialVersionUID = -1012774147146093544L;

}
