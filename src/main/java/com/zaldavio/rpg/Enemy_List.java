/*
 * Loads enemy definitions from monsters.txt into a static array indexed by enemy id, then loads
 * per-dungeon lists of monster ids from dungeon.txt. Both tables are static with 999 slots, and
 * only the constructor fills them, so an instance must be created before enemy_list or getList are
 * used. A read or parse error prints a message and stops reading that file. Entries stored before
 * the error are kept, and dungeon loading still runs after a failure in the enemy file.
 */
package com.zaldavio.rpg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.zaldavio.items.Item;
import com.zaldavio.items.Items;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Enemy_List {
	public static RPG_Enemy[] enemy_list;
	public static ArrayList<Integer>[] monsters_dungeon;
	
	public Enemy_List() {
		enemy_list = new RPG_Enemy[999];
		monsters_dungeon = new ArrayList[999];
		
		String fichier = "monsters.txt";
		FileHandle f = Gdx.files.internal(fichier);
		
		try {
            InputStream ips = f.read();
            InputStreamReader ipsr = new InputStreamReader(ips);
            BufferedReader br = new BufferedReader(ipsr);
            // enemy lines start after the "<#>" marker line
            boolean b = false;
            
            String ligne;
            while ((ligne=br.readLine())!=null) {
            	if (b) {
            		// Fields in order: id, name, character, hp, force, endurance, sagesse, esprit,
            		// exp, type, direction, drop, then hitbox x, y, w, h. Note that exp comes
            		// before type.
            		String[] s = ligne.split("#");
            		
            		int id = Integer.valueOf(s[0]);
            		String name = s[1];
            		String character = s[2];
            		int hp  = Integer.valueOf(s[3]);
            		int fo  = Integer.valueOf(s[4]);
            		int en  = Integer.valueOf(s[5]);
            		int sa  = Integer.valueOf(s[6]);
            		int es  = Integer.valueOf(s[7]);
            		int exp  = Integer.valueOf(s[8]);
            		int type  = Integer.valueOf(s[9]);
            		// Any value other than "0" counts as true.
            		boolean direction = !s[10].equals("0");
            		
            		Item item = null;
            		// The drop id may be wrapped in angle brackets and is 1-based, e.g. <3> gives
            		// 3 and then Items.get(2). A value of 0 or less means no drop.
            		int i = Integer.valueOf(s[11].replace("<", "").replace(">", ""));
            		if (i > 0) item = Items.get(i-1);
            		
            		int x = Integer.valueOf(s[12]);
            		int y = Integer.valueOf(s[13]);
            		int w = Integer.valueOf(s[14]);
            		int h = Integer.valueOf(s[15]);
            		Rectangle r = new Rectangle(x, y, w, h);
            		
            		add_enemy(new RPG_Enemy(id).set_name(name).set_character(character).set_Hp(hp).set_force(fo)
            				.set_endurance(en).set_sagesse(sa).set_esprit(es).set_type(type).set_exp(exp).set_direction(direction)
            				.set_hitbox(r).set_drop(item));
            	}
            	
            	else if (ligne.contains("<#>")) b = true;
            }
            br.close();
		} catch (Exception e){
			 // A malformed line ends parsing of the rest of the file.
			 System.out.println(e.toString());
		}
		
		load_dungeon();
	}
	
	private void load_dungeon(){
		String fichier = "dungeon.txt";
		FileHandle f = Gdx.files.internal(fichier);
		
		try {
            InputStream ips = f.read();
            InputStreamReader ipsr = new InputStreamReader(ips);
            BufferedReader br = new BufferedReader(ipsr);
            
            int i = 0;
            
            String ligne;
            while ((ligne=br.readLine())!=null) {
            	// The line number becomes the dungeon index, e.g. a third line "2#5#7" sets
            	// monsters_dungeon[2] to [2, 5, 7].
            	String[] s = ligne.split("#");
            	
            	monsters_dungeon[i] = new ArrayList<Integer>();
            	
            	for (int j = 0; j < s.length; j++){
            		int id = Integer.valueOf(s[j]);
            		monsters_dungeon[i].add(id);
            	}
            	
            	i++;
            }
            br.close();
		} catch (Exception e){
			 System.out.println(e.toString());
		}
	}

	public static ArrayList<Integer> getList(int index){
		// Dungeons without a line get an empty list on first request. The index must be from 0 to
		// 998.
		if (monsters_dungeon[index] == null){
			monsters_dungeon[index] = new ArrayList<Integer>();
		}
		return monsters_dungeon[index];
	}
	
	public void add_enemy(RPG_Enemy enemy){
		// An enemy with a repeated id replaces the earlier one. Ids must be from 0 to 998.
		Enemy_List.enemy_list[enemy.id] = enemy;
	}
}
