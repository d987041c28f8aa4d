package com.TalroNor.game;

import static com.TalroNor.game.Play.*;
import static org.junit.Assert.*;

import au.com.obmevel.mode7.WorldMapGeneration;
import com.badlogic.gdx.Input.Keys;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.dungeon.Room;
import com.zaldavio.game.GameActor;
import com.zaldavio.items.ItemMagic;
import com.zaldavio.items.Items;
import com.zaldavio.manager.InputManager;
import com.zaldavio.manager.SaveManager;
import com.zaldavio.objects.*;
import com.zaldavio.objects.boss.GameBoss;
import com.zaldavio.rpg.Enemy_List;
import com.zaldavio.rpg.RPG_Enemy;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The rules the jobs rest on. */
public class RulesTest {
	@Test
	public void dataFiles_loadAfterTheMarkUpToABadLine() throws Exception {
		newGame();
		File items = new File("items.txt"), monsters = new File("monsters.txt");
		Files.write(items.toPath(), ("id#nom\n<#>\n900#Cle#Ouvre#1#2#0#0#0#0#7#0#0#0#Unusable\n901#Feu#Brule#0#3#0#0#0#0#9#0#0#2#Magic\n"
				+ "ligne cassee\n902#Apres#x#0#0#0#0#0#0#1#0#0#0#Item\n").getBytes());
		Files.write(monsters.toPath(), ("<#>\n0#A#Slime#5#1#0#0#0#1#0#1#<1>#2#0#12#12\n1#B#Slime#5#1#0#0#0#1#3#0#<0>#2#0#12#12\n"
				+ "2#C#Slime#x\n3#D#Slime#5#1#0#0#0#1#0#1#<0>#2#0#12#12\n").getBytes());
		try {
			gl(() -> {
				int size = Items.size;
				new Items(false);
				assertEquals(size + 2, Items.size);
				assertEquals("Cle", Items.items_list[900].name);
				assertFalse(Items.items_list[900].usable);
				assertTrue(Items.items_list[901] instanceof ItemMagic);
				assertEquals(9, Items.items_list[901].price);
				assertNull(Items.items_list[902]);
				new Enemy_List();
				assertSame(Items.get(0), Enemy_List.enemy_list[0].drops.get(0));
				assertTrue(Enemy_List.enemy_list[0].use_direction);
				assertEquals(Arrays.asList((Object) null), Enemy_List.enemy_list[1].drops);
				assertFalse(Enemy_List.enemy_list[1].use_direction);
				assertNull(Enemy_List.enemy_list[2]);
				assertNull(Enemy_List.enemy_list[3]);
				return null;
			});
		} finally {
			items.delete();
			monsters.delete();
			gl(() -> new Enemy_List());
		}
		assertEquals(11, Enemy_List.enemy_list[10].id + 1);
	}

	@Test
	public void saveFile_loadsBackOverlappingKeysAndEmptyMaps() throws Exception {
		newGame();
		gl(() -> {
			GameActor a = GamePlayer.actor;
			a.endurance = 7;
			a.esprit = 3;
			a.sagesse = 9;
			a.exp = 12;
			GameActor.endgame = true;
			GameActor.hardcore = 2;
			ScreenMap.seeds.get(0).addAll(Arrays.asList(11L, 12L));
			SaveManager.saveFile();
			a.endurance = a.esprit = a.sagesse = a.exp = 0;
			GameActor.endgame = false;
			GameActor.hardcore = 1;
			ScreenMap.seeds.get(0).clear();
			ScreenMap.seeds.get(3).add(99L);
			SaveManager.loadFile(GameActor.save_index);
			return null;
		});
		GameActor a = GamePlayer.actor;
		assertEquals(7, a.endurance);
		assertEquals(3, a.esprit);
		assertEquals(9, a.sagesse);
		assertEquals(12, a.exp);
		assertTrue(GameActor.endgame);
		assertEquals(2, GameActor.hardcore);
		assertEquals(Arrays.asList(11L, 12L), ScreenMap.seeds.get(0));
		assertEquals(12L, ScreenMap.dungeons.get(0).get(1).seed);
		assertEquals(Arrays.asList(99L), ScreenMap.seeds.get(3));
		GameActor.endgame = false;
		GameActor.hardcore = 1;
	}

	@Test
	public void bag_topsUpStacksFillsSlotsAndTakesBack() throws Exception {
		newGame();
		GameActor a = GamePlayer.actor;
		a.add_item(Items.get(0), 5);
		a.add_item(Items.get(0), 7);
		assertEquals(9, a.items_stacks[0].size);
		assertEquals(3, a.items_stacks[1].size);
		assertEquals(20 * 9 - 12, a.max_items(0));
		a.add_item(Items.get(35), 2);
		assertSame(Items.get(35), a.items_stacks[3].item);
		assertEquals(1, a.items_stacks[3].size);
		assertEquals(17 * 9 - 3, a.max_items(0));
		a.add_item(Items.get(0), 500);
		assertEquals(0, a.max_items(0));
		assertEquals(1, a.items_stacks[3].size);
		a.remove_item(Items.get(0), 12);
		assertEquals(0, a.items_stacks[0].size);
		assertEquals(6, a.items_stacks[1].size);
		assertEquals(12, a.max_items(0));
		a.add_item(Items.get(0), 1);
		assertEquals(7, a.items_stacks[1].size);
	}

	@Test
	public void damage_isReducedAndLevelsCarryExpOver() throws Exception {
		newGame();
		GameActor a = GamePlayer.actor;
		a.equip(Items.get(36), 0);
		assertEquals(4, a.total_endurance());
		a.take_damage(7);
		assertEquals(21, a.Hp);
		a.take_damage(2);
		assertEquals(20, a.Hp);
		a.take_magic_damage(10);
		assertEquals(12, a.Hp);
		a.damage(50);
		assertEquals(0, a.Hp);
		a.lose_Mp(50);
		assertEquals(0, a.Mp);
		a.heal(500);
		assertEquals(24, a.Hp);
		a.add_exp(45);
		assertEquals(2, a.level);
		assertEquals(25, a.exp);
		assertEquals(30, a.need_up);
		a.add_exp(5);
		assertEquals(3, a.level);
		assertEquals(0, a.exp);
		assertEquals(6, a.lv_up_pts);
		RPG_Enemy e = Enemy_List.enemy_list[3].clone(null);
		e.take_damage(10);
		assertEquals(18 - 8, e.Hp);
		e.take_magic_damage(0);
		assertEquals(9, e.Hp);
		e.set_dead();
		e.set_dead();
		assertEquals(8, a.exp);
		assertEquals(18, Enemy_List.enemy_list[3].Hp);
	}

	@Test
	public void dungeon_comesBackFromItsSeed() throws Exception {
		newGame();
		gl(() -> {
			ScreenMap map = tower().screenMap;
			Dungeon d = new Dungeon(3L, 2, 2, map), again = new Dungeon(3L, 2, 2, map);
			assertEquals(20, d.list.size());
			assertSame(d.start_room, d.rooms[2][2]);
			assertEquals(Room.RoomState.START, d.start_room.type);
			assertEquals(1, d.list.stream().filter(r -> r.type == Room.RoomState.BIGKEY).count());
			assertTrue(d.list.stream().anyMatch(r -> r.type == Room.RoomState.KEY));
			for (int i = 0; i < 20; i++) {
				assertEquals(d.list.get(i).x, again.list.get(i).x);
				assertEquals(d.list.get(i).y, again.list.get(i).y);
				assertEquals(d.list.get(i).type, again.list.get(i).type);
				assertTrue(Arrays.deepEquals(d.list.get(i).tile_id, again.list.get(i).tile_id));
			}
			// a dungeon with no sub-boss may get one more room, keyed and guarded
			Room added = new Dungeon(1L, 2, 2, map).list.get(20);
			assertTrue(added.items_type.containsAll(Arrays.asList(Room.RoomItem.KEY, Room.RoomItem.SBOSS)));
			Dungeon cave = new Dungeon(42L, 2, 2, map, true);
			assertTrue(cave.list.stream().noneMatch(r -> r.type == Room.RoomState.KEY || r.type == Room.RoomState.BIGKEY
					|| r.objects.stream().anyMatch(o -> o instanceof GameDoor || o instanceof GameKey)));
			return null;
		});
	}

	@Test
	public void worldMap_placesAStartThreeCavesAndFourTowers() throws Exception {
		newGame();
		gl(() -> {
			WorldMapGeneration wm = new WorldMapGeneration(7L);
			assertTrue(Arrays.deepEquals(wm.data, new WorldMapGeneration(7L).data));
			assertEquals(11, wm.data[wm.startx][wm.starty]);
			int[] count = new int[12];
			for (int[] column : wm.data)
				for (int t : column)
					count[t]++;
			assertEquals(1, count[11]);
			assertEquals(3, count[10]);
			assertEquals(4, count[9]);
			for (Integer[] t : wm.towers)
				assertEquals(9, wm.data[t[1]][t[2]]);
			return null;
		});
	}

	@Test
	public void input_triggersOnceRepeatsEveryFifthFrameAndRebinds() throws Exception {
		newGame();
		gl(() -> {
			held.add(Keys.SPACE);
			held.add(Keys.X);
			boolean[] trigger = new boolean[3], repeat = new boolean[11];
			for (int i = 0; i < 3; i++) trigger[i] = InputManager.keyTrigger(InputManager.Key_A);
			for (int i = 0; i < 11; i++) repeat[i] = InputManager.keyRepeat(InputManager.Key_B);
			held.clear();
			assertArrayEquals(new boolean[] {true, false, false}, trigger);
			assertArrayEquals(new boolean[] {true, false, false, false, false, true, false, false, false, false, true}, repeat);
			InputManager.changeKey(5, Keys.Z);
			held.add(Keys.Z);
			boolean z = InputManager.keyPress(InputManager.Key_A);
			held.clear();
			assertTrue(z);
			assertTrue(InputManager.keyUsed(Keys.Z));
			assertFalse(InputManager.keyUsed(Keys.SPACE));
			InputManager.changeKey(5, Keys.SPACE);
			return null;
		});
		frames(2);
		press(A);
		assertEquals(1, ((ScreenTitle) shown()).type);
	}
}
