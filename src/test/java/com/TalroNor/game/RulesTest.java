/*
 * Checks the game's core rules against live game state: data loading, saving, the bag, damage and
 * levels, dungeon and world map generation, input, enemy behaviour and tower room objects. Each
 * test starts from a fresh game through newGame or toWorldMap, changes state inside lambdas passed
 * to gl, and checks the values those lambdas return. It then moves time on with frames and press
 * and asserts again. Game state is static and carries from one test to the next, so tests reset
 * what they change, such as the enemy list, endgame and hardcore, and delete files they write in
 * finally blocks. Generation that could loop runs through within, so it fails after 60 seconds
 * instead of hanging.
 */
package com.TalroNor.game;

import static com.TalroNor.game.Play.*;
import static org.junit.Assert.*;

import au.com.obmevel.mode7.WorldMapGeneration;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.dalnelin.sounds.MusicC;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.dungeon.Room;
import com.zaldavio.game.GameActor;
import com.zaldavio.items.ItemMagic;
import com.zaldavio.items.Items;
import com.zaldavio.manager.InputManager;
import com.zaldavio.manager.SaveManager;
import com.zaldavio.manager.SoundManager;
import com.zaldavio.objects.*;
import com.zaldavio.objects.boss.GameBoss;
import com.zaldavio.rpg.Enemy_List;
import com.zaldavio.rpg.RPG_Enemy;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The rules the jobs rest on. */
public class RulesTest {
	@Test
	public void dataFiles_loadAfterTheMarkUpToABadLine() throws Exception {
		newGame();
		File items = new File("items.txt"), monsters = new File("monsters.txt");
		// Rows are read only after the <#> mark, and the malformed "ligne cassee" row stops
		// loading, so item 902 after it must stay unloaded.
		Files.write(items.toPath(), ("id#nom\n<#>\n900#Cle#Ouvre#1#2#0#0#0#0#7#0#0#0#Unusable\n901#Feu#Brule#0#3#0#0#0#0#9#0#0#2#Magic\n"
				+ "ligne cassee\n902#Apres#x#0#0#0#0#0#0#1#0#0#0#Item\n").getBytes());
		// Monster row 2 is cut short after its third field, so the asserts below expect both it
		// and row 3 after it to be missing.
		Files.write(monsters.toPath(), ("<#>\n0#A#Slime#5#1#0#0#0#1#0#1#<1>#2#0#12#12\n1#B#Slime#5#1#0#0#0#1#3#0#<0>#2#0#12#12\n"
				+ "2#C#Slime#x\n3#D#Slime#5#1#0#0#0#1#0#1#<0>#2#0#12#12\n").getBytes());
		try {
			gl(() -> {
				int size = Items.size;
				new Items(false);
				// Two more items means 900 and 901 only: 168 fields-long rows before the bad line
				// count, nothing after it.
				assertEquals(size + 2, Items.size);
				assertEquals("Cle", Items.items_list[900].name);
				// The last field sets the kind: Unusable gives usable false and Magic gives an
				// ItemMagic, while the tenth field is the price (9 for item 901).
				assertFalse(Items.items_list[900].usable);
				assertTrue(Items.items_list[901] instanceof ItemMagic);
				assertEquals(9, Items.items_list[901].price);
				assertNull(Items.items_list[902]);
				new Enemy_List();
				// The asserts fix the drop field's meaning: <1> resolves to the same object as
				// item 0, while <0> gives a one-element list holding null.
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
			// Reloads the real monster data once the temporary files are gone, so later tests see
			// a full enemy list; the assert after the finally block checks that.
			gl(() -> new Enemy_List());
		}
		assertNotNull(Enemy_List.enemy_list[10]);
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
			// Map 0 gets seeds 11 and 12 before saving; the lines after the save scramble every
			// value so the load has to restore it.
			ScreenMap.seeds.get(0).addAll(Arrays.asList(11L, 12L));
			SaveManager.saveFile();
			a.endurance = a.esprit = a.sagesse = a.exp = 0;
			GameActor.endgame = false;
			GameActor.hardcore = 1;
			ScreenMap.seeds.get(0).clear();
			// Map 3 is empty when saved and gains seed 99 only afterwards, so the test pins that
			// loading leaves a map saved empty as it is.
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
		// The load also rebuilds the dungeons from their seeds: dungeon 1 of map 0 carries the
		// second saved seed, 12.
		assertEquals(12L, ScreenMap.dungeons.get(0).get(1).seed);
		assertEquals(Arrays.asList(99L), ScreenMap.seeds.get(3));
		// endgame and hardcore are static, so they are set back here or they would leak into later
		// tests.
		GameActor.endgame = false;
		GameActor.hardcore = 1;
	}

	@Test
	public void bag_topsUpStacksFillsSlotsAndTakesBack() throws Exception {
		newGame();
		GameActor a = GamePlayer.actor;
		a.add_item(Items.get(0), 5);
		a.add_item(Items.get(0), 7);
		// Stacks hold 9: adding 5 then 7 of item 0 fills slot 0 to 9 and puts the other 3 in slot
		// 1.
		assertEquals(9, a.items_stacks[0].size);
		assertEquals(3, a.items_stacks[1].size);
		// Room left for item 0 is 6 in slot 1 plus 9 in each of the 18 empty slots: 6 + 162 = 168,
		// written as 20 * 9 - 12.
		assertEquals(20 * 9 - 12, a.max_items(0));
		// Item 35 stacks one to a slot, so its two copies take slots 2 and 3 and cost item 0 two
		// slots: 168 - 18 = 150.
		a.add_item(Items.get(35), 2);
		assertSame(Items.get(35), a.items_stacks[3].item);
		assertEquals(1, a.items_stacks[3].size);
		assertEquals(17 * 9 - 3, a.max_items(0));
		// Asking for far more than fits fills every free slot to 9 and leaves the item 35 in slot
		// 3 where it is.
		a.add_item(Items.get(0), 500);
		assertEquals(0, a.max_items(0));
		assertEquals(1, a.items_stacks[3].size);
		// Removing 12 empties slot 0 (9) and takes the other 3 from slot 1, leaving 6; the room
		// left is then 9 + 3 = 12.
		a.remove_item(Items.get(0), 12);
		assertEquals(0, a.items_stacks[0].size);
		assertEquals(6, a.items_stacks[1].size);
		assertEquals(12, a.max_items(0));
		// A new unit tops up the partly used slot 1 rather than the emptied slot 0.
		a.add_item(Items.get(0), 1);
		assertEquals(7, a.items_stacks[1].size);
	}

	@Test
	public void damage_isReducedAndLevelsCarryExpOver() throws Exception {
		newGame();
		GameActor a = GamePlayer.actor;
		a.equip(Items.get(36), 0);
		assertEquals(4, a.total_endurance());
		// With endurance 4 from the equipped item 36, a hit of 7 costs 3, taking Hp from 24 to 21.
		a.take_damage(7);
		assertEquals(21, a.Hp);
		// A hit of 2 is below endurance yet still costs 1 Hp.
		a.take_damage(2);
		assertEquals(20, a.Hp);
		a.take_magic_damage(10);
		assertEquals(12, a.Hp);
		// damage and lose_Mp stop at 0 instead of going negative, and heal stops at the maximum of
		// 24.
		a.damage(50);
		assertEquals(0, a.Hp);
		a.lose_Mp(50);
		assertEquals(0, a.Mp);
		a.heal(500);
		assertEquals(24, a.Hp);
		// 45 exp passes the first threshold of 20 (45 - 25), leaving 25 of the new need of 30; 5
		// more makes exactly 30, so level 3 starts at 0 exp.
		a.add_exp(45);
		assertEquals(2, a.level);
		assertEquals(25, a.exp);
		assertEquals(30, a.need_up);
		a.add_exp(5);
		assertEquals(3, a.level);
		assertEquals(0, a.exp);
		assertEquals(6, a.lv_up_pts);
		// clone gives a separate enemy; the last assert checks that the template in Enemy_List
		// still has its full 18 Hp.
		RPG_Enemy e = Enemy_List.enemy_list[3].clone(null);
		e.take_damage(10);
		assertEquals(18 - 8, e.Hp);
		// Even a magic hit of 0 costs the enemy 1 Hp, from 10 to 9.
		e.take_magic_damage(0);
		assertEquals(9, e.Hp);
		// set_dead is called twice, and the player is expected to end with 8 exp after both calls.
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
			// Two dungeons built from the same seed, start and map must match room by room, as the
			// loop below checks.
			Dungeon d = new Dungeon(3L, 2, 2, map), again = new Dungeon(3L, 2, 2, map);
			assertEquals(20, d.list.size());
			// Start coordinates 2, 2 index rooms directly as rooms[x][y].
			assertSame(d.start_room, d.rooms[2][2]);
			assertEquals(Room.RoomState.START, d.start_room.type);
			assertEquals(1, d.list.stream().filter(r -> r.type == Room.RoomState.BIGKEY).count());
			assertTrue(d.list.stream().anyMatch(r -> r.type == Room.RoomState.KEY));
			assertTrue(d.end_room.objects.stream().anyMatch(o -> o instanceof GameBoss));
			// a shop room holds one shopkeeper
			Room shop = d.list.stream().filter(r -> r.items_type.contains(Room.RoomItem.SHOP)).findFirst().get();
			assertEquals(1, shop.objects.stream().filter(o -> o instanceof GameShopKeeper).count());
			for (int i = 0; i < 20; i++) {
				assertEquals(d.list.get(i).x, again.list.get(i).x);
				assertEquals(d.list.get(i).y, again.list.get(i).y);
				assertEquals(d.list.get(i).type, again.list.get(i).type);
				assertTrue(Arrays.deepEquals(d.list.get(i).tile_id, again.list.get(i).tile_id));
			}
			// a dungeon with no sub-boss may get one more room, keyed and guarded
			Room added = new Dungeon(1L, 2, 2, map).list.get(20);
			assertTrue(added.items_type.containsAll(Arrays.asList(Room.RoomItem.KEY, Room.RoomItem.SBOSS)));
			// The extra true argument builds a cave: no key rooms, big key rooms, doors or keys
			// anywhere.
			Dungeon cave = new Dungeon(42L, 2, 2, map, true);
			assertTrue(cave.list.stream().noneMatch(r -> r.type == Room.RoomState.KEY || r.type == Room.RoomState.BIGKEY
					|| r.objects.stream().anyMatch(o -> o instanceof GameDoor || o instanceof GameKey)));
			return null;
		});
		// a layout with no free room left for the compass is built all the same
		assertEquals(20, within(() -> new Dungeon(2669L, 3, 0, false, null)).list.size());
	}

	/** Runs c in a thread of its own, as long as 60 seconds at the most. */
	private static <T> T within(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<>(c);
		Thread t = new Thread(task);
		// A daemon thread does not keep the JVM alive if the task never ends after a timeout.
		t.setDaemon(true);
		t.start();
		try {
			// A TimeoutException after 60 seconds leaves this method and fails the test.
			return task.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			// Unwraps the task's own exception so the failure reports it and not the wrapper.
			throw new AssertionError(e.getCause());
		}
	}

	@Test
	public void worldMap_placesAStartThreeCavesAndFourTowers() throws Exception {
		newGame();
		gl(() -> {
			WorldMapGeneration wm = new WorldMapGeneration(7L);
			// The same seed must give the same grid, cell for cell.
			assertTrue(Arrays.deepEquals(wm.data, new WorldMapGeneration(7L).data));
			assertEquals(11, wm.data[wm.startx][wm.starty]);
			// 12 counters cover the cell values 0 to 11; value 11 marks the start, 10 caves and 9
			// towers, as the asserts show.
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
		// base images of the working folder: a water centre, mountains off the land of the
		// centre, then a 65 wide base, whose land is one mass of 257 by 257 cells
		int[][] water = {{3, 5, 0}, {0, 1, 255}}, apart = {{0, 8, 0}, {4, 8, 140}, {0, 1, 255}}, big = {{8, 15, 255}};
		int[] sizes = {9, 9, 65}, caves = {3, 0, 3};
		int[][][] bases = {water, apart, big};
		try {
			for (int b = 0; b < 3; b++) {
				Pixmap p = new Pixmap(sizes[b], sizes[b], Pixmap.Format.RGBA8888);
				p.setColor(new Color(0x8c8c8cff));
				p.fill();
				for (int[] block : bases[b]) {
					p.setColor(new Color(block[2] / 255f, block[2] / 255f, block[2] / 255f, 1));
					// Each block paints a square from its first coordinate to its second,
					// inclusive, in the grey of its third value: {3, 5, 0} covers a 3 by 3 square.
					p.fillRectangle(block[0], block[0], block[1] - block[0] + 1, block[1] - block[0] + 1);
				}
				// The same image is written as base1 to base5, so whichever base the generator
				// picks is this one.
				for (int i = 1; i <= 5; i++)
					PixmapIO.writePNG(Gdx.files.local("graphics/worldmap/base" + i + ".png"), p);
				p.dispose();
				WorldMapGeneration wm = within(() -> new WorldMapGeneration(7L));
				int[] count = new int[12];
				for (int[] column : wm.data)
					for (int t : column)
						count[t]++;
				// The second base is expected to give no caves, while four towers and a start are
				// placed every time.
				assertEquals(caves[b], count[10]);
				assertEquals(4, count[9]);
				assertEquals(11, wm.data[wm.startx][wm.starty]);
			}
		} finally {
			// Removes the written images so later runs do not pick them up as the base maps.
			Gdx.files.local("graphics").deleteDirectory();
		}
	}

	@Test
	public void input_triggersOnceRepeatsEveryFifthFrameAndRebinds() throws Exception {
		newGame();
		gl(() -> {
			held.add(Keys.SPACE);
			held.add(Keys.X);
			boolean[] trigger = new boolean[3], repeat = new boolean[11];
			// Key_A fires only on the first call while its key stays held, giving true then false.
			for (int i = 0; i < 3; i++) trigger[i] = InputManager.keyTrigger(InputManager.Key_A);
			// Key_B fires on the first call and then on every fifth one, at calls 0, 5 and 10.
			for (int i = 0; i < 11; i++) repeat[i] = InputManager.keyRepeat(InputManager.Key_B);
			held.clear();
			assertArrayEquals(new boolean[] {true, false, false}, trigger);
			assertArrayEquals(new boolean[] {true, false, false, false, false, true, false, false, false, false, true}, repeat);
			// Binding 5 is the one Key_A reads: once it is Z, Z triggers Key_A and SPACE counts as
			// unused.
			InputManager.changeKey(5, Keys.Z);
			held.add(Keys.Z);
			boolean z = InputManager.keyPress(InputManager.Key_A);
			held.clear();
			assertTrue(z);
			assertTrue(InputManager.keyUsed(Keys.Z));
			assertFalse(InputManager.keyUsed(Keys.SPACE));
			// Restores SPACE so the press of A below, and any later test, still works.
			InputManager.changeKey(5, Keys.SPACE);
			return null;
		});
		frames(2);
		press(A);
		// Pressing A on the title screen is expected to set its type to 1.
		assertEquals(1, ((ScreenTitle) shown()).type);
	}

	@Test
	public void enemies_actAsTheirTypeSays() throws Exception {
		toWorldMap();
		ScreenOut camp = toCamp();
		// Indexes 0 and 7 are both enemy 0; the last one gets statuses to compare against the
		// first.
		int[] ids = {0, 1, 8, 6, 3, 4, 7, 0};
		GameEnemy[] e = gl(() -> {
			player().warpTo(112, 128);
			player().wait_damage = 9999;
			// no pond for the one that teleports (id 8) to fall in
			camp.getRoom().tile_id[8][7] = camp.getRoom().tile_id[9][7] = camp.getRoom().tile_id[9][8] = 0;
			GameEnemy[] list = new GameEnemy[ids.length];
			for (int i = 0; i < ids.length; i++) {
				// All enemies start at 80, 64, which the wander check compares against.
				list[i] = new GameEnemy(null, 80, 64, ids[i], camp);
				camp.getRoom().objects.add(list[i]);
			}
			// burn and freeze on the last slime
			list[7].enemy.Hp = 100;
			list[7].enemy.add_statuts(0, 50);
			list[7].enemy.add_statuts(1, 40);
			return list;
		});
		double[] far = new double[ids.length];
		for (int i = 0; i < ids.length; i++)
			far[i] = Math.hypot(e[i].x - player().x, e[i].y - player().y);
		boolean jumped = false, hidden = false, fired = false, electric = false, calm = false, wandered = false;
		for (int f = 0; f < 60; f++) {
			// Each frame samples one flag per behaviour; the OR into the flags below keeps whether
			// it ever happened in 60 frames.
			boolean[] seen = gl(() -> new boolean[] {e[5].jump_h > 0, !e[2].visible, e[3].isElectric(),
					camp.objects.stream().anyMatch(o -> o instanceof GameProjectile), e[0].x != 80 || e[0].y != 64});
			jumped |= seen[0];
			hidden |= seen[1];
			electric |= seen[2];
			calm |= !seen[2];
			fired |= seen[3];
			wandered |= seen[4];
			// Frozen for 40, the slime must not have moved from its start by frame 30.
			if (f == 30) {
				assertEquals(80f, e[7].x, 0f);
				assertEquals(64f, e[7].y, 0f);
			}
		}
		assertTrue(wandered);
		assertTrue(Math.hypot(e[1].x - player().x, e[1].y - player().y) < far[1]);
		assertTrue(hidden);
		assertTrue(fired);
		assertTrue(electric && calm);
		assertTrue(Math.hypot(e[4].x - player().x, e[4].y - player().y) < far[4]);
		assertTrue(jumped);
		assertNotNull(e[6].child);
		assertFalse(e[6].pos.isEmpty());
		// Burning costs it 2 Hp over the run, and both statuses are gone by its end.
		assertEquals(98, e[7].enemy.Hp);
		assertTrue(e[7].enemy.statuts.isEmpty());
		long sparks = gl(() -> {
			GameBoss boss = new GameBoss(null, 80, 64, camp, 5);
			camp.getRoom().objects.add(boss);
			// The death of boss 5 is expected to leave four enemies of id 6 in the room.
			boss.death();
			return camp.getRoom().objects.stream().filter(o -> o instanceof GameEnemy && ((GameEnemy) o).enemy.id == 6).count();
		});
		assertEquals(4, sparks);
		// on open ground, a soldier right of the player and a little below faces left, and a
		// frog far to his right jumps further right
		GameEnemy[] f = gl(() -> {
			// Clears the room and its floor so nothing blocks the soldier or the frog.
			camp.getRoom().objects.removeIf(o -> o instanceof GameEnemy);
			for (int x = 1; x < 14; x++)
				for (int y = 1; y < 10; y++)
					camp.getRoom().tile_id[x][y] = 0;
			player().warpTo(56, 72);
			GameEnemy[] list = {new GameEnemy(null, 96, 68, 1, camp), new GameEnemy(null, 136, 88, 4, camp)};
			camp.getRoom().objects.addAll(Arrays.asList(list));
			return list;
		});
		frames(2);
		assertEquals(4, f[0].direction);
		// The frog aims 47 to the right and 9 down of where it stands.
		assertEquals(136 + 47, (int) f[1].dest_x);
		assertEquals(88 + 9, (int) f[1].dest_y);
		frames(20);
		assertTrue(f[1].x > 145);
		// the one that teleports never lands on a hole
		GameEnemy archer = gl(() -> {
			// Every floor tile becomes a hole (37) except two, so the enemy has only two places to
			// land.
			camp.getRoom().objects.removeIf(o -> o instanceof GameEnemy);
			for (int x = 1; x < 14; x++)
				for (int y = 1; y < 10; y++)
					camp.getRoom().tile_id[x][y] = x == 7 && y == 5 || x == 3 && y == 4 ? 0 : 37;
			GameEnemy a = new GameEnemy(null, 120, 80, 8, camp);
			camp.getRoom().objects.add(a);
			return a;
		});
		frames(30);
		// After 30 frames it stands on a plain tile and has not been removed.
		assertEquals(0, archer.tileUnder());
		assertFalse(archer.erase);
	}

	@Test
	public void towerRoom_keysDoorsChestsBushesHolesLocksAndShop() throws Exception {
		toWorldMap();
		// The first tower's position on the world map; stepping there and waiting 14 frames enters
		// its room.
		Integer[] t = tower().worldMap.wm.towers.get(0);
		step(t[1], t[2]);
		frames(14);
		ScreenMap map = tower().screenMap;
		Room room = map.getRoom();
		GamePlayer p = player();
		// a small key, then the door beside it
		GameKey key = gl(() -> {
			GameKey k = new GameKey(116, 66, 1, ScreenMap.dungeon, map);
			room.objects.add(k);
			return k;
		});
		frames(3);
		assertEquals(1, p.little_key);
		assertTrue(key.erase);
		// Takes the first existing neighbour in the order right, left, up, down, and the next line
		// picks the door type that matches that side.
		Room next = room.r_room != null ? room.r_room : room.l_room != null ? room.l_room : room.u_room != null ? room.u_room : room.d_room;
		int type = next == room.r_room ? 22 : next == room.l_room ? 24 : next == room.u_room ? 21 : 23;
		next.type = Room.RoomState.KEY;
		// The door sits where the player stands, so touching it spends the key and turns the
		// locked neighbour to OPEN.
		GameDoor door = gl(() -> {
			GameDoor d = new GameDoor(116, 66, type, ScreenMap.dungeon, map);
			room.objects.add(d);
			return d;
		});
		frames(3);
		assertTrue(door.erase);
		assertEquals(0, p.little_key);
		assertEquals(Room.RoomState.OPEN, next.type);
		// a chest of 20 gold
		int gold = GamePlayer.actor.gold;
		GameChest chest = gl(() -> {
			GameChest c = new GameChest(116, 66, 0, ScreenMap.dungeon, 20, map);
			room.objects.add(c);
			return c;
		});
		// 20 frames give the chest time to open and pay out.
		frames(20);
		assertEquals(gold + 20, GamePlayer.actor.gold);
		assertTrue(chest.erase);
		// a bush under the sword
		GameBreakable bush = gl(() -> {
			GameBreakable b = new GameBreakable(ScreenMap.dungeon, 116, 60, 0, map);
			room.objects.add(b);
			return b;
		});
		// The bush sits just above the player, where the swing of A reaches it.
		press(A);
		frames(40);
		assertTrue(bush.erase);
		// a locked room opens once it holds no enemy
		GameDoor lock = gl(() -> {
			// 35 is the door type for a locked room; with no enemy in the room it opens and the
			// room turns OPEN.
			room.type = Room.RoomState.LOCK;
			GameDoor d = new GameDoor(7 * 16, 0, 35, ScreenMap.dungeon, map);
			room.objects.add(d);
			return d;
		});
		frames(8);
		assertTrue(lock.erase);
		assertEquals(Room.RoomState.OPEN, room.type);
		// the dungeon shopkeeper sells its one item
		GamePlayer.actor.gold = 500;
		GameShopKeeper shop = gl(() -> {
			GameShopKeeper k = new GameShopKeeper(116, 81, 1, ScreenMap.dungeon, map, Items.get(5));
			room.objects.add(k);
			return k;
		});
		press(A);
		// Buying empties the keeper's one item, takes its price and puts it in the first bag slot.
		assertNull(shop.item);
		assertEquals(500 - Items.get(5).price, GamePlayer.actor.gold);
		assertSame(Items.get(5), GamePlayer.actor.items_stacks[0].item);
		// a hole: the player falls, loses 4 Hp and goes back to the room's start
		int hp = GamePlayer.actor.Hp;
		gl(() -> {
			room.objects.remove(shop);
			// The shopkeeper is taken out first, then a hole is put under the player.
			room.tile_id[7][5] = 37;
			return null;
		});
		frames(16);
		assertEquals(hp - 4, GamePlayer.actor.Hp);
		assertEquals(room.start_x, (int) p.x);
		assertEquals(room.start_y, (int) p.y);
		// a boss stops the room's music; once it is beaten, the room's music starts again, once
		Field track = MusicC.class.getDeclaredField("music");
		// The music field of MusicC is private and is read by reflection to tell if a track was
		// restarted.
		track.setAccessible(true);
		boolean[] fight = gl(() -> {
			room.tile_id[7][5] = 4;
			p.warpTo(40, 120);
			// The boss is made with Hp 0 right after spawning, so it is already beaten on the next
			// frame.
			room.type = Room.RoomState.BIGKEY;
			GameBoss boss = new GameBoss(ScreenMap.dungeon, 200, 40, map, 2);
			room.objects.add(boss);
			boss.spawn();
			boss.enemy.Hp = 0;
			// Just after the spawn, the room's music is stopped and is not the current track.
			return new boolean[] {map.music_play, map.music == SoundManager.music};
		});
		assertArrayEquals(new boolean[] {false, false}, fight);
		frames(12);
		assertSame(map.music, SoundManager.music);
		Object playing = gl(() -> track.get(map.music));
		frames(14);
		// The same underlying track 14 frames later shows the room's music was started only once.
		assertSame(playing, gl(() -> track.get(map.music)));
	}
}
