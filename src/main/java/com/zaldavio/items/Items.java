/*
 * Loads the item catalogue from items.txt into static registries shared by the whole program.
 * Lines before the first one containing <#> are skipped. Each later line holds fourteen
 * #-separated fields that pick an Item subclass and fill its stats. Registered items can then be
 * looked up by id through items_list or by load order through get.
 */
package com.zaldavio.items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Items {

	public Items(boolean b) throws FileNotFoundException {
		FileHandle file;
		InputStream stream;
		String path = "items.txt";
		// b chooses the source: false reads through libGDX internal assets, and true opens a
		// relative path on disk.
		if (!b) {
			file = Gdx.files.internal(path);
			stream = file.read();
		} else
			stream = new FileInputStream("..\\..\\android\\assets\\" + path);

		// Read
		try {
			InputStreamReader streamReader;
			BufferedReader reader;
			{
				streamReader = new InputStreamReader(stream);
				reader = new BufferedReader(streamReader);
			}
			String line = null;
			boolean reading = false;
			while ((line = reader.readLine()) != null) {
				if (reading) {
					// Fields in order are id, name, description, icon x and y, force, endurance,
					// sagesse, esprit, price, heal, MP heal, type and class name. Any other class
					// name gives a plain Item.
					String[] vals = line.split("#");
					int id = Integer.valueOf(vals[0]);
					String name = vals[1];
					String desc = vals[2];
					int ix = Integer.valueOf(vals[3]);
					int iy = Integer.valueOf(vals[4]);
					int force = Integer.valueOf(vals[5]);
					int endurance = Integer.valueOf(vals[6]);
					int sagesse = Integer.valueOf(vals[7]);
					int esprit = Integer.valueOf(vals[8]);
					int prix = Integer.valueOf(vals[9]);
					int heal = Integer.valueOf(vals[10]);
					int healMp = Integer.valueOf(vals[11]);
					int type = Integer.valueOf(vals[12]);

					String itemType = vals[13];

					Item item;
					
					if (itemType.equals("Magic"))
						item = new ItemMagic(id, type);
					else if(itemType.equals("Equip"))
						item = new ItemEquip(id);
					else if(itemType.equals("Unusable"))
						item = new ItemUnusable(id);
					else
						item = new Item(id);
					
					item = item
							.set_name(name)
							.set_description(desc)
							.set_force(force)
							.set_endurance(endurance)
							.set_sagesse(sagesse)
							.set_esprit(esprit)
							.set_icon(ix, iy)
							.set_type(type)
							.set_price(prix)
							.set_heal(heal)
							.set_healMP(healMp);

					add_item(item);
				} else {
					if (line.contains("<#>"))
						reading = true;
				}
			}
			reader.close();
		} catch (Exception e) {
			// Any parse or read error ends loading: items before the bad line stay registered, and
			// the rest are skipped.
			System.out.println(e.toString());
		}
	}

	/**
	 * Ids index a 999-slot array, so they must be 0 to 998. A repeated id replaces its array slot,
	 * while the list and size still count both entries, and building Items twice registers
	 * everything again.
	 */
	public static Item add_item(Item item) {
		if (items_list == null)
			items_list = new Item[999];
		if(items == null)
			items = new ArrayList<Item>();
		items_list[item.id] = item;
		items.add(item);
		size+=1;
		return item;
	}
	
	/**
	 * The index is load order, not item id.
	 */
	public static Item get(int index) {
		return items.get(index);
	}

	public static Item[] items_list;

	public static int size = 0;
	
	private static ArrayList<Item> items;
}
