/*
 * Saves the player's progress to a text file for each save slot and restores it. saveFile writes
 * one key:value line per field, taken from GameActor, GamePlayer.actor, ScreenWorldMap and
 * ScreenMap, and writes each list value as entries that each end in ';'. loadFile reads the same
 * file back into those static objects. preloadFile reads only a few summary fields into a Save
 * without touching game state. All three build the file name from getPlace(), "Save", the slot
 * index and ".txt", so slot 2 becomes getPlace() + "Save2.txt". loadFile stores the slot in
 * GameActor.save_index, which saveFile later reads to choose its file.
 */
package com.zaldavio.manager;

import com.TalroNor.game.ScreenMap;
import com.TalroNor.game.ScreenWorldMap;
import com.badlogic.gdx.files.FileHandle;
import com.zaldavio.game.GameActor;
import com.zaldavio.items.Items;
import com.zaldavio.items.Stack;
import com.zaldavio.objects.GamePlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class SaveManager {
	
	/**
	 * Writes the slot chosen by GameActor.save_index. The lists have fixed counts that loadFile
	 * relies on: 3 weapons, 3 equips, 6 weapon flags, 20 stacks, 760 city stacks and 4 seed lines.
	 */
	public static void saveFile() {
		OutputStreamWriter writer = null;
		
		FileHandle file = new FileHandle(getPlace() + "Save" + GameActor.save_index + ".txt");
		// The old file is removed first because the stream below opens in append mode. Without the
		// delete, the new save would follow the old one and loadFile would read both.
		if(file.exists()) {
			file.delete();
		}
		OutputStream out = file.write(true);
		writer = new OutputStreamWriter(out);
		if(writer != null) {
			try {	
				write(writer, "worldmap:" + ScreenWorldMap.seed);
				// Each field ends with the platform line separator, so readLine in loadFile sees
				// one key per line.
				writer.write(System.getProperty("line.separator"));
				write(writer, "hardcore:" + GameActor.hardcore);
				writer.write(System.getProperty("line.separator"));
				if(GameActor.endgame) {
					write(writer, "endgame:1");
				} else {
					write(writer, "endgame:0");
				}
				writer.write(System.getProperty("line.separator"));
				GameActor actor = GamePlayer.actor;
				write(writer, "level:" + actor.level);
				writer.write(System.getProperty("line.separator"));
				write(writer, "mHp:" + actor.mHp);
				writer.write(System.getProperty("line.separator"));
				write(writer, "mMp:" + actor.mMp);
				writer.write(System.getProperty("line.separator"));
				write(writer, "exp:" + actor.exp);
				writer.write(System.getProperty("line.separator"));
				write(writer, "need_up:" + actor.need_up);
				writer.write(System.getProperty("line.separator"));
				write(writer, "gold:" + actor.gold);
				writer.write(System.getProperty("line.separator"));
				write(writer, "fo:" + actor.force);
				writer.write(System.getProperty("line.separator"));
				write(writer, "en:" + actor.endurance);
				writer.write(System.getProperty("line.separator"));
				write(writer, "es:" + actor.esprit);
				writer.write(System.getProperty("line.separator"));
				write(writer, "sa:" + actor.sagesse);
				writer.write(System.getProperty("line.separator"));
				write(writer, "lv_pts:" + actor.lv_up_pts);
				writer.write(System.getProperty("line.separator"));
				write(writer, "weapon_type:" + actor.weapon_type);
				writer.write(System.getProperty("line.separator"));
				write(writer, "weapons:");
				// Each entry is written as 'n;', so the line looks like 'weapons:4;0;7;'. On load,
				// split(";") drops the trailing empty piece and yields exactly three values.
				for(int i = 0; i < 3; i++) {
					write(writer, actor.weapons[i] + ";");
				}
				writer.write(System.getProperty("line.separator"));
				write(writer, "equips:");
				for(int i = 0; i < 3; i++) {
					// An empty equipment slot is written as -1, which loadFile recognises and
					// skips without calling Items.get.
					if(actor.equipements[i] != null) {
						write(writer, actor.equipements[i].id + ";");
					} else {
						write(writer, "-1;");
					}
				}
				writer.write(System.getProperty("line.separator"));
				write(writer, "weapon_get:");
				// Each flag is written as t or f.
				for(int i = 0; i < 6; i++) {
					if(actor.weapon_list[i]) {
						write(writer, "t;");
					} else {
						write(writer, "f;");
					}
				}
				writer.write(System.getProperty("line.separator"));
				write(writer, "items_stack:");
				for(int i = 0; i < 20; i++) {
					int id = 0;
					int size = 0;
					// A slot with no item or a non-positive size is written as [0,0], so each of
					// the 20 slots still produces an entry and positions survive a reload.
					if(actor.items_stacks[i].item != null && actor.items_stacks[i].size > 0) {
						id = actor.items_stacks[i].item.id;
						size = actor.items_stacks[i].size;
					}
					write(writer, "[" + id + "," + size + "];");
				}
				writer.write(System.getProperty("line.separator"));
				write(writer, "items_city:");
				for(int i = 0; i < 760; i++) {
					int id = 0;
					int size = 0;
					if(actor.items_city[i].item != null && actor.items_city[i].size > 0) {
						id = actor.items_city[i].item.id;
						size = actor.items_city[i].size;
					}
					write(writer, "[" + id + "," + size + "];");
				}
				writer.write(System.getProperty("line.separator"));

				
				// Writes one line per map index from 0 to 3, for example 'seeds:1:123;456;'. A map
				// with no seeds gives 'seeds:1:', with nothing after the second colon.
				for(int i = 0; i < 4; i++) {
					write(writer, "seeds:" + i + ":");
					long val = 0;
					for(int e = 0; e < ScreenMap.seeds.get(i).size(); e++) {
						val = ScreenMap.seeds.get(i).get(e);
						write(writer, val + ";");
					}
					writer.write(System.getProperty("line.separator"));
				}
	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Closing flushes the buffered characters to the file. It still runs when a write above
		// threw, because that exception is caught inside the if.
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the string one character at a time; the stream ends up with the same characters as
	 * writing the whole string at once.
	 */
	private static void write(OutputStreamWriter writer, String string) throws IOException {
		for(int i = 0; i < string.length(); i++) {
			char ch = string.charAt(i);
			writer.write(ch);
		}
	}
	
	/**
	 * Matching is by substring, not by key, so one line can run several branches. Every branch
	 * that runs must find a number in parts[1].
	 */
	public static void loadFile(int index) {
		// Recorded first so that the next saveFile overwrites this same slot.
		GameActor.save_index = index;
		FileHandle file = new FileHandle(getPlace() + "Save" + index + ".txt");
		InputStream in = file.read();
		InputStreamReader inR = new InputStreamReader(in);
		BufferedReader reader = new BufferedReader(inR);
		String line;
		try {
			while((line = reader.readLine()) != null) {
				// Nothing is reset before parsing, so any field missing from the file keeps its
				// current value.
				String ligne = convert(line);
				
				if(ligne.contains("hardcore")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GameActor.hardcore = val;
				}
				
				if(ligne.contains("worldmap")) {
					String[] parts = ligne.split(":");
					Long val = Long.valueOf(parts[1]);
					ScreenWorldMap.seed = val;
				}	
				
				if(ligne.contains("endgame")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GameActor.endgame = val == 1;
				}	
				
				if(ligne.contains("level")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.level = val;
				}
				if(ligne.contains("mHp")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.mHp = val;
					// Current Hp and Mp are refilled to their maxima, because only the maxima are
					// saved.
					GamePlayer.actor.Hp = val;
				}
				if(ligne.contains("mMp")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.mMp = val;
					GamePlayer.actor.Mp = val;
				}
				if(ligne.contains("exp")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.exp = val;
				}
				if(ligne.contains("need_up")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.need_up = val;
				}
				if(ligne.contains("gold")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.gold = val;
				}
				if(ligne.contains("fo")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.force = val;
				}
				if(ligne.contains("en")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.endurance = val;
				}
				if(ligne.contains("es")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.esprit = val;
				}
				if(ligne.contains("sa")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.sagesse = val;
				}
				if(ligne.contains("lv_pts")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.lv_up_pts = val;
				}
				if(ligne.contains("weapon_type")) {
					String[] parts = ligne.split(":");
					int val = Integer.valueOf(parts[1]);
					GamePlayer.actor.weapon_type = val;
				}
				// The array index i grows with each entry, so the line must hold no more values
				// than weapons has slots; saveFile writes three.
				if(ligne.contains("weapons")) {
					String[] parts = ligne.split(":");
					String[] vals = parts[1].split(";");
					int i = 0;
					for(String e : vals)  {
						GamePlayer.actor.weapons[i++] = Integer.valueOf(e);
					}
				}
				if(ligne.contains("equips")) {
					String[] parts = ligne.split(":");
					String[] vals = parts[1].split(";");
					int i = 0;
					for(String e : vals)  {

						// A -1 entry still advances i, so later ids land in their own slots, and
						// that slot's equipment is left as it was.
						if(!e.equals("-1")) {
							GamePlayer.actor.equipements[i++] = Items.get(Integer.valueOf(e));
						} else {
							i++;
						}
					}
				}
				if(ligne.contains("weapon_get")) {
					String[] parts = ligne.split(":");
					String[] vals = parts[1].split(";");
					int i = 0;
					
					for(String e : vals)  {
						// Any entry other than f counts as true.
						if(e.equals("f")) {
							GamePlayer.actor.weapon_list[i++] = false;
						} else {
							GamePlayer.actor.weapon_list[i++] = true;
						}
						
					}
				}
				if(ligne.contains("items_stack")) {
					String[] parts = ligne.split(":");
					String[] vals = parts[1].split(";");
					int i = 0;
					for(String e : vals)  {
						// Entries past the twentieth are skipped, so the index never goes beyond
						// the 20 slots.
						if(!(i < 20)) {
							continue;
						}
						// For '[12,3]', split gives '[12' and '3]'. Stripping the brackets leaves
						// 12 and 3, so the slot gets Items.get(12) with size 3. A saved empty slot
						// '[0,0]' becomes Items.get(0) with size 0.
						String[] values = e.split(",");
						values[0] = values[0].replace("[", "");
						values[1] = values[1].replace("]", "");
						Stack st = new Stack();
						st.item = Items.get(Integer.valueOf(values[0]));
						st.size = Integer.valueOf(values[1]);
						GamePlayer.actor.items_stacks[i++] = st;
					}
				}
				// Parsed the same way as items_stack, capped at 760 entries.
				if(ligne.contains("items_city")) {
					String[] parts = ligne.split(":");
					String[] vals = parts[1].split(";");
					int i = 0;
					for(String e : vals)  {
						if(!(i < 760)) {
							continue;
						}
						String[] values = e.split(",");
						values[0] = values[0].replace("[", "");
						values[1] = values[1].replace("]", "");
						Stack st = new Stack();
						st.item = Items.get(Integer.valueOf(values[0]));
						st.size = Integer.valueOf(values[1]);
						GamePlayer.actor.items_city[i++] = st;
					}
				}
				if(ligne.contains("seeds")) {
					String[] parts = ligne.split(":");
					// 'seeds:2:' splits into only two parts because split drops trailing empty
					// pieces. A map saved with no seeds is therefore skipped, and its existing
					// lists are not cleared.
					if(!(parts.length >= 3)) {
						continue;
					}
					System.out.println(parts[0] + ":" + parts[1] + ":" + parts[2]);
					int mapIndex = Integer.valueOf(parts[1]);
					String val = parts[2];
					String[] vals = val.split(";");
					
					// Both lists for this map are emptied before rebuilding, so entries from
					// earlier state do not remain. Each seed is then passed to the current
					// player's ScreenMap through addDungeon.
					ScreenMap.seeds.get(mapIndex).clear();
					ScreenMap.dungeons.get(mapIndex).clear();
					for(String e : vals)  {
						
						// Skips empty pieces between separators, which Long.valueOf would reject
						// with a NumberFormatException.
						if(!e.equals("")) {
							screenMap().addDungeon(mapIndex, Long.valueOf(e));
						}
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills a Save with only level, max Hp, max Mp, gold, hardcore and endgame, using the same
	 * substring matching as loadFile. A missing file sets exist to false and leaves the other
	 * fields untouched.
	 */
	public static void preloadFile(Save save) {
		FileHandle file = new FileHandle(getPlace() + "Save" + save.index + ".txt");
		if(file.exists()) {
			InputStream in = file.read();
			InputStreamReader inR = new InputStreamReader(in);
			BufferedReader reader = new BufferedReader(inR);
			String line;
			try {
				while((line = reader.readLine()) != null) {
					String ligne = convert(line);
					if(ligne.contains("level")) {
						String[] parts = ligne.split(":");
						int val = Integer.valueOf(parts[1]);
						System.out.println(val);
						save.level = val;
					}
					if(ligne.contains("mHp")) {
						String[] parts = ligne.split(":");
						int val = Integer.valueOf(parts[1]);
						save.mHp = val;
					}
					if(ligne.contains("mMp")) {
						String[] parts = ligne.split(":");
						int val = Integer.valueOf(parts[1]);
						save.mMp = val;
					}
					if(ligne.contains("gold")) {
						String[] parts = ligne.split(":");
						int val = Integer.valueOf(parts[1]);
						save.gold = val;
					}
					if(ligne.contains("hardcore")) {
						String[] parts = ligne.split(":");
						int val = Integer.valueOf(parts[1]);
						save.hardcore = val;
					}
					if(ligne.contains("endgame")) {
						String[] parts = ligne.split(":");
						int val = Integer.valueOf(parts[1]);
						save.endgame = val == 1;
					}
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			save.exist = false;
		}
	}
	
	/**
	 * Returns a new string holding the same characters as the input, built one char at a time.
	 */
	private static String convert(String string) {
		String res = "";
		for(int i = 0; i < string.length(); i++) {
			char ch = string.charAt(i);
			res += ch;
		}
		return res;
	}
	
	/**
	 * The ScreenMap of the current player; loadFile calls addDungeon on it when rebuilding the
	 * seed lists.
	 */
	private static ScreenMap screenMap() {
		return ScreenMap.getPlayer().screenMap;
	}
	
	/**
	 * Prefix for every save file name. saveFile, loadFile and preloadFile all use it, so changing
	 * it moves all slots together.
	 */
	private static String getPlace() {
		return "";
	}
}
