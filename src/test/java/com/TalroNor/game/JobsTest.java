/*
 * Plays the game end to end through Play. Each test starts or restarts a game, moves through the
 * screens with simulated key presses, then checks GamePlayer.actor, the shown screen and static
 * map fields. Game state is read or changed inside gl, which runs code on the game's thread
 * between frames. press and hold wait for the screen to settle, so each assertion sees the screen
 * its keys led to. The tests share one window and static state, so each one begins with newGame or
 * toWorldMap, which rewrite the save files. Two tests run the game without the window: one in a
 * child JVM, one through CopyOfMain.main.
 */
package com.TalroNor.game;

import static com.TalroNor.game.Play.*;
import static org.junit.Assert.*;

import au.com.obmevel.mode7.WorldMapGeneration;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.dalnelin.sprites.FairyLight;
import com.zaldavio.Screens.CopyOfMain;
import com.zaldavio.dungeon.Room;
import com.zaldavio.game.GameActor;
import com.zaldavio.items.Items;
import com.zaldavio.items.Stack;
import com.zaldavio.manager.InputManager;
import com.zaldavio.objects.GameEnemy;
import com.zaldavio.objects.GameFireball;
import com.zaldavio.objects.GameObject;
import com.zaldavio.objects.GamePlayer;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

/** One test for each job of shared/JOBS.md, played through the keys. */
public class JobsTest {
	/**
	 * The actor is a static field that a new game replaces, so it is read afresh here, never kept
	 * across games.
	 */
	private static GameActor actor() {
		return GamePlayer.actor;
	}

	@Test
	public void start_showsTheThreeSlots() throws Exception {
		// newGame deletes all three save files and writes only saves[1], so only window 1 must
		// exist and read back level 4, gold 55 and hardcore 2.
		newGame(null, "level:4\nmHp:30\nmMp:12\ngold:55\nhardcore:2\nendgame:0\n");
		ScreenTitle title = (ScreenTitle) shown();
		assertEquals(0, title.type);
		press(B);
		assertEquals(1, title.type);
		assertFalse(title.windows[0].save.exist);
		assertTrue(title.windows[1].save.exist);
		assertFalse(title.windows[2].save.exist);
		assertEquals(4, title.windows[1].save.level);
		assertEquals(55, title.windows[1].save.gold);
		assertEquals(2, title.windows[1].save.hardcore);
		// a fairy past the edge of the screen turns back toward its middle
		float[] step = gl(() -> {
			FairyLight fairy = new FairyLight(300, 200, 32);
			// x and y are private and read by reflection. The step is taken between the first and
			// second update, and both of its parts must be negative.
			Field x = FairyLight.class.getDeclaredField("x"), y = FairyLight.class.getDeclaredField("y");
			x.setAccessible(true);
			y.setAccessible(true);
			fairy.update();
			float x1 = x.getFloat(fairy), y1 = y.getFloat(fairy);
			fairy.update();
			return new float[] {x.getFloat(fairy) - x1, y.getFloat(fairy) - y1};
		});
		assertTrue(step[0] < 0 && step[1] < 0);
	}

	@Test
	public void newGame_endsOnTheWorldMapWithTheCharacter() throws Exception {
		toWorldMap();
		assertSame(tower().worldMap, shown());
		assertArrayEquals(new int[] {0, 4, 5}, actor().weapons);
		assertSame(Items.get(35), actor().equipements[0]);
		assertSame(Items.get(45), actor().equipements[1]);
		assertTrue(actor().mHp >= 26);
		// The new character starts fully healed, with any equipment bonus counted in mHp().
		assertEquals(actor().mHp(), actor().Hp);
		boolean[] all = {true, true, true, true, true, true};
		assertTrue(Arrays.equals(all, actor().weapon_list));
	}

	@Test
	public void worldMap_walksAndTravels() throws Exception {
		toWorldMap();
		ScreenWorldMap map = tower().worldMap;
		// The map must be the one generated from the static seed alone.
		assertArrayEquals(new WorldMapGeneration(ScreenWorldMap.seed).data, map.wm.data);
		int x = map.player.x;
		// Goes right only if that tile is inside the map and in 3 to 8, the range Play.step treats
		// as ground to stand on; otherwise it goes left.
		int dir = x + 1 < map.wm.width && map.wm.data[x + 1][map.player.y] >= 3 && map.wm.data[x + 1][map.player.y] <= 8 ? RIGHT : LEFT;
		hold(dir, 1);
		frames(10);
		assertEquals(dir == RIGHT ? x + 1 : x - 1, map.player.x);
		// rx is in pixels at 16 a tile, so x = 5 must give rx = 80 once the move has finished.
		assertEquals(map.player.x * 16, map.player.rx);
		frames(60);
		assertFalse(map.enemies.isEmpty());
		gl(() -> {
			// The spawned enemies are removed so that none of them opens a fight while the menu
			// keys below are pressed.
			map.enemies.clear();
			return null;
		});
		press(A);
		press(DOWN);
		press(A);
		// Index 1 of a towers entry holds the tile x and index 2 the tile y.
		assertEquals((int) map.wm.towers.get(0)[1], map.player.x);
		assertEquals((int) map.wm.towers.get(0)[2], map.player.y);
	}

	@Test
	public void encounter_endsWhenItsEnemiesAreCleared() throws Exception {
		toWorldMap();
		ScreenWorldMap map = tower().worldMap;
		ScreenOut fight = encounter();
		assertSame(tower().screenOut, fight);
		// As these tests assert, inScreenMap reads 1 in a fight or the camp, 2 on the world map
		// and 0 in a tower.
		assertEquals(1, tower().inScreenMap);
		int mobs = gl(() -> fight.getRoom().countMob());
		assertTrue(mobs >= 2);
		gl(() -> {
			// A large wait_damage keeps the player from being hit, and 0 Hp on every GameEnemy
			// lets the room clear itself within the 140 frames.
			player().wait_damage = 9999;
			for (GameObject o : fight.getRoom().objects)
				if (o instanceof GameEnemy) ((GameEnemy) o).enemy.Hp = 0;
			return null;
		});
		frames(140);
		idle();
		assertSame(map, shown());
		assertEquals(2, tower().inScreenMap);
		// Either check may hold because add_exp can turn all exp into a level: 20 exp against
		// need_up 20 gives level 2 and exp 0.
		assertTrue(actor().exp > 0 || actor().level > 1);
	}

	@Test
	public void camp_healsSavesAndOpensChestAndShop() throws Exception {
		toWorldMap();
		ScreenOut camp = toCamp();
		assertEquals(1, tower().inScreenMap);
		actor().Hp = 1;
		// The spot above (152, 60) heals fully, and the A after it writes the save named by
		// save_index.
		use(152, 60, UP);
		assertEquals(actor().mHp(), actor().Hp);
		press(A);
		assertTrue(new File("Save" + GameActor.save_index + ".txt").exists());
		use(56, 76, UP);
		press(A);
		assertTrue(shown() instanceof ScreenChest);
		press(START);
		assertSame(camp, shown());
		press(B);
		use(116, 100, RIGHT);
		assertTrue(shown() instanceof ScreenShop);
		press(START);
		assertSame(camp, shown());
		// a fall in the pond ends where the camp places the player, and he walks on
		gl(() -> {
			player().warpTo(136, 112);
			return null;
		});
		frames(32);
		// The fall at (136, 112) must land the player at (112, 88), and holding left must still
		// move him.
		assertEquals(112, (int) player().x);
		assertEquals(88, (int) player().y);
		hold(LEFT, 4);
		assertTrue(player().x < 112);
		// he walks right up to a wall
		gl(() -> {
			player().warpTo(140, 66);
			return null;
		});
		frames(9);
		hold(RIGHT, 16);
		// Holding right for 16 frames must stop the hitbox's right edge exactly at x = 160.
		assertEquals(160, (int) (player().hitbox().x + player().hitbox().width));
		leaveCamp();
		assertSame(tower().worldMap, shown());
		assertEquals(2, tower().inScreenMap);
	}

	/** Walks off the bottom of the camp. */
	private static void leaveCamp() throws Exception {
		gl(() -> {
			// y grows upward, so y = 12 is near the bottom edge. The 9 frames cover the 8 that a
			// warped player stands still.
			player().warpTo(120, 12);
			return null;
		});
		frames(9);
		hold(DOWN, 12);
		frames(10);
		idle();
	}

	@Test
	public void load_restoresTheSavedGame() throws Exception {
		toWorldMap();
		ScreenOut camp = toCamp();
		// The seed is kept before the reload so the loaded world can be compared with it.
		long seed = ScreenWorldMap.seed;
		gl(() -> {
			actor().gold = 321;
			actor().force = 17;
			actor().add_item(Items.get(0), 12);
			actor().items_city[5].item = Items.get(43);
			actor().items_city[5].size = 1;
			ScreenMap.seeds.get(1).add(77L);
			return null;
		});
		use(152, 60, UP);
		press(A);
		// The saved file is fed back as slot 0, and the two A presses load it.
		newGame(Files.readString(new File("Save0.txt").toPath()));
		press(A);
		press(A);
		assertTrue(shown() instanceof ScreenOut);
		assertEquals(seed, ScreenWorldMap.seed);
		assertEquals(321, actor().gold);
		assertEquals(17, actor().force);
		assertArrayEquals(new int[] {0, 4, 5}, actor().weapons);
		assertSame(Items.get(35), actor().equipements[0]);
		assertEquals(9, actor().items_stacks[0].size);
		assertEquals(3, actor().items_stacks[1].size);
		assertSame(Items.get(43), actor().items_city[5].item);
		// Tower 1's seed list must hold only the seed that was saved, with one dungeon built for
		// it.
		assertEquals(Arrays.asList(77L), ScreenMap.seeds.get(1));
		assertEquals(1, ScreenMap.dungeons.get(1).size());
	}

	@Test
	public void towersAndCaves_roomsSlideAndStairsLeadOut() throws Exception {
		toWorldMap();
		Integer[] t = tower().worldMap.wm.towers.get(2);
		step(t[1], t[2]);
		assertSame(tower().screenMap, shown());
		assertEquals(0, tower().inScreenMap);
		assertEquals(2, ScreenMap.donjon_id);
		assertEquals(1, ScreenMap.seeds.get(2).size());
		// The first visit makes a single seed, which is the one the dungeon is built from.
		assertEquals((long) ScreenMap.seeds.get(2).get(0), ScreenMap.dungeon.seed);
		frames(14);
		Room start = ScreenMap.dungeon.start_room;
		assertEquals(start.id, ScreenMap.id);
		// leave the start room through a side with no door
		int[] way = gl(() -> {
			if (start.r_room != null && start.r_room.type == Room.RoomState.OPEN && !start.r_room.items_type.contains(Room.RoomItem.SBOSS))
				return new int[] {224, 80, RIGHT, start.r_room.id};
			if (start.l_room != null && start.l_room.type == Room.RoomState.OPEN && !start.l_room.items_type.contains(Room.RoomItem.SBOSS))
				return new int[] {8, 80, LEFT, start.l_room.id};
			if (start.u_room != null && start.u_room.type == Room.RoomState.OPEN && !start.u_room.items_type.contains(Room.RoomItem.SBOSS))
				return new int[] {120, 160, UP, start.u_room.id};
			return new int[] {120, 8, DOWN, start.d_room.id};
		});
		gl(() -> {
			player().warpTo(way[0], way[1]);
			player().wait_damage = 9999;
			return null;
		});
		frames(9);
		hold(way[2], 12);
		frames(16);
		assertEquals(way[3], ScreenMap.id);
		// Holding the opposite key must slide back into the start room.
		hold(way[2] == RIGHT ? LEFT : way[2] == LEFT ? RIGHT : way[2] == UP ? DOWN : UP, 12);
		frames(16);
		assertEquals(start.id, ScreenMap.id);
		stairs();
		idle();
		ScreenWorldMap map = tower().worldMap;
		assertSame(map, shown());
		// a cave: a new dungeon with no keys
		int[] cave = gl(() -> {
			for (int i = 0; i < map.wm.width; i++)
				for (int j = 0; j < map.wm.height; j++)
					if (map.wm.data[i][j] == 10) return new int[] {i, j};
			return null;
		});
		step(cave[0], cave[1]);
		assertSame(tower().screenMap, shown());
		assertTrue(ScreenMap.dungeon.grotte);
		// out by the cave's stairs and into the tower again: its own floors, whatever caves came before
		stairs();
		step(t[1], t[2]);
		assertFalse(ScreenMap.dungeon.grotte);
		// Writing 20 into tile (7, 5) makes the stairs lead to floor 1 rather than out. The second
		// seed for tower 2 shows that the cave visited before added none.
		gl(() -> player().screenMap.getRoom().tile_id[7][5] = 20);
		stairs();
		assertEquals(1, ScreenMap.floor);
		assertFalse(ScreenMap.dungeon.grotte);
		assertEquals(2, ScreenMap.seeds.get(2).size());
	}

	/** Walks up onto the stairs of the room shown, at tile (7, 5). */
	private static void stairs() throws Exception {
		gl(() -> {
			// (120, 64) lies just below tile (7, 5), which covers x 112 to 127 and y 80 to 95 at
			// 16 pixels a tile.
			player().warpTo(120, 64);
			return null;
		});
		frames(9);
		hold(UP, 8);
		frames(10);
	}

	@Test
	public void combat_eachWeaponHurtsAndAKillGivesExp() throws Exception {
		toWorldMap();
		ScreenOut fight = encounter();
		GameEnemy slime = gl(() -> {
			// Only one enemy is left in the room, so every hit and the kill can be checked on it.
			fight.getRoom().objects.removeIf(o -> o instanceof GameEnemy);
			GameEnemy e = new GameEnemy(null, 0, 0, 0, fight);
			fight.getRoom().objects.add(e);
			actor().weapons = new int[] {0, 1, 2};
			return e;
		});
		frames(14);
		int exp = actor().exp + 20 * (actor().level - 1);
		// the six weapons, then the sword again on a slime with 1 Hp left
		for (int w = 0; w < 7; w++) {
			int weapon = w % 6;
			// 500 Hp outlasts any single hit from the six weapons. The seventh pass uses 1 Hp, so
			// the sword's hit kills.
			int hp = w < 6 ? 500 : 1;
			gl(() -> {
				player().warpTo(120, 80);
				player().direction = 6;
				player().wait_damage = 9999;
				actor().weapon_type = weapon;
				return null;
			});
			frames(24);
			gl(() -> {
				// The enemy is placed 16 pixels right of the player, and wait_damage 0 lets it be
				// hit at once.
				slime.x = 136;
				slime.y = 80;
				slime.enemy.Hp = hp;
				slime.wait_damage = 0;
				return null;
			});
			press(A);
			// Weapon 5 is given more frames, both to land its hit and to finish before the next
			// pass.
			frames(weapon == 5 ? 20 : 8);
			assertTrue("weapon " + w, slime.enemy.Hp < hp);
			frames(weapon == 5 ? 80 : 40);
		}
		assertTrue(slime.erase);
		assertTrue(actor().exp + 20 * (actor().level - 1) > exp);
	}

	@Test
	public void itemsAndMagic_areUsedUp() throws Exception {
		toWorldMap();
		toCamp();
		gl(() -> {
			actor().add_item(Items.get(0), 2);
			actor().add_item(Items.get(3), 1);
			actor().add_item(Items.get(7), 1);
			actor().Hp = 3;
			return null;
		});
		press(START);
		press(A);
		press(A);
		// Item 0 took the player from 3 Hp to 23 and used one of its two units.
		assertEquals(23, actor().Hp);
		assertEquals(1, actor().items_stacks[0].size);
		press(B);
		press(B);
		assertSame(actor().items_stacks[0], actor().shortCut);
		press(START);
		press(B);
		assertEquals(0, actor().items_stacks[0].size);
		// Using the shortcut's last unit must both empty the stack and clear the shortcut.
		assertNull(actor().shortCut);
		// Soin from the bag
		frames(20);
		actor().Hp = 3;
		int mp = actor().Mp;
		press(START);
		press(RIGHT);
		press(A);
		press(A);
		frames(10);
		idle();
		// Soin heals 25 plus half of sagesse, capped at mHp(): with sagesse 4 that is 3 + 25 + 2 =
		// 30. It costs 2 Mp.
		assertEquals(Math.min(actor().mHp(), 3 + 25 + actor().total_sagesse() / 2), actor().Hp);
		assertEquals(mp - 2, actor().Mp);
		// Dragonis on the ring: Raccourci, then X and B on the map
		frames(16);
		press(START);
		press(RIGHT);
		press(RIGHT);
		press(A);
		press(DOWN);
		press(A);
		press(A);
		// Item 7 sits in bag slot 2, after item 0's stack in slot 0 and item 3's in slot 1.
		assertSame(actor().items_stacks[2], actor().shortCutStack[0]);
		press(START);
		press(X);
		press(B);
		frames(40);
		assertTrue(gl(() -> tower().screenOut.objects.stream().anyMatch(o -> o instanceof GameFireball)));
		frames(90);
		// weapon ring
		press(Y);
		press(Y);
		press(A);
		assertEquals(4, actor().weapon_type);
	}

	@Test
	public void pauseMenus_spendPointsAndReturn() throws Exception {
		toWorldMap();
		ScreenWorldMap map = tower().worldMap;
		gl(() -> {
			actor().add_item(Items.get(4), 5);
			return null;
		});
		press(START);
		assertTrue(shown() instanceof ScreenMenu);
		press(A);
		press(DOWN);
		press(DOWN);
		press(A);
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(A);
		// The menu path takes two units from the stack of 5.
		assertEquals(3, actor().items_stacks[0].size);
		press(SELECT);
		assertTrue(shown() instanceof ScreenMenu3);
		press(SELECT);
		assertTrue(shown() instanceof ScreenMenu2);
		actor().lv_up_pts = 1;
		int force = actor().force;
		press(DOWN);
		press(DOWN);
		press(A);
		// The single level-up point goes to force.
		assertEquals(force + 1, actor().force);
		assertEquals(0, actor().lv_up_pts);
		press(START);
		assertSame(map, shown());
		Integer[] t = map.wm.towers.get(1);
		step(t[1], t[2]);
		frames(14);
		press(SELECT);
		press(RIGHT);
		press(UP);
		press(UP);
		frames(3);
		press(START);
		assertSame(tower().screenMap, shown());
	}

	@Test
	public void chest_depositSellThrowTakeAndEquip() throws Exception {
		toWorldMap();
		ScreenOut camp = toCamp();
		gl(() -> {
			actor().add_item(Items.get(0), 3);
			actor().items_city[1].item = Items.get(43);
			actor().items_city[1].size = 1;
			actor().gold = 0;
			return null;
		});
		use(56, 76, UP);
		press(DOWN);
		press(A);
		// deposit bag slot 0 into chest slot 0
		press(A);
		press(A);
		assertEquals(3, actor().items_city[0].size);
		assertEquals(0, actor().items_stacks[0].size);
		press(SELECT);
		// sell one
		press(A);
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(A);
		press(DOWN);
		press(DOWN);
		press(A);
		assertEquals(2, actor().items_city[0].size);
		// Selling one unit of item 0 from the chest brings in 5 gold.
		assertEquals(5, actor().gold);
		// throw one
		press(A);
		press(UP);
		press(A);
		press(DOWN);
		press(A);
		assertEquals(1, actor().items_city[0].size);
		// take the last one back
		press(A);
		press(UP);
		press(A);
		press(A);
		assertEquals(0, actor().items_city[0].size);
		assertEquals(1, actor().items_stacks[0].size);
		// equip the chest's blade
		press(RIGHT);
		press(A);
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(A);
		press(A);
		assertSame(Items.get(43), actor().equipements[2]);
		// "Prendre", then B in the bag and B on the menu: A on a chest slot swaps nothing
		Stack kept = gl(() -> {
			actor().items_city[1].item = Items.get(0);
			actor().items_city[1].size = 2;
			return actor().items_city[1];
		});
		press(A);
		press(UP);
		press(UP);
		press(UP);
		press(A);
		press(B);
		press(B);
		press(A);
		// The chest slot must still hold the same Stack object, which shows that nothing was
		// swapped.
		assertSame(kept, actor().items_city[1]);
		press(B);
		press(START);
		assertSame(camp, shown());
	}

	@Test
	public void weaponLoadout_replacesASlot() throws Exception {
		toWorldMap();
		ScreenOut camp = toCamp();
		use(56, 76, UP);
		press(DOWN);
		press(DOWN);
		press(A);
		assertTrue(shown() instanceof ScreenChest2);
		press(A);
		press(UP);
		press(A);
		// Only the third weapon slot changes, from 5 to 1.
		assertArrayEquals(new int[] {0, 4, 1}, actor().weapons);
		press(START);
		assertSame(camp, shown());
	}

	@Test
	public void shop_buysWhatFitsAndSellsAtHalfPrice() throws Exception {
		toWorldMap();
		toCamp();
		actor().gold = 10000;
		use(116, 100, RIGHT);
		for (int i = 0; i < 4; i++)
			press(RIGHT);
		press(A);
		press(A);
		// 20 bag slots of 9 make 180 units, bought at 10 gold each for 1800. Buying stops at what
		// fits, so max_items(0) is then 0.
		assertEquals(10000 - 180 * 10, actor().gold);
		for (Stack s : actor().items_stacks)
			assertEquals(9, s.size);
		assertEquals(0, actor().max_items(0));
		press(LEFT);
		press(A);
		press(A);
		// Selling one full stack of 9 back at half price returns 45 and frees 9 places.
		assertEquals(10000 - 1800 + 45, actor().gold);
		assertEquals(9, actor().max_items(0));
	}

	@Test
	public void gameOver_continuesAtTheCamp() throws Exception {
		toWorldMap();
		Integer[] t = tower().worldMap.wm.towers.get(0);
		step(t[1], t[2]);
		frames(14);
		// dies on floor 1
		Room start = gl(() -> player().screenMap.getRoom());
		start.tile_id[7][5] = 20;
		stairs();
		// Sets the tile back to 19 so that, later on, the stairs of this start room lead out
		// again.
		start.tile_id[7][5] = 19;
		assertEquals(1, ScreenMap.floor);
		actor().Hp = 0;
		frames(12);
		idle();
		assertTrue(shown() instanceof ScreenGameOver);
		// Start leaves the menu in place
		press(START);
		press(A);
		assertSame(tower().screenOut, shown());
		assertEquals(1, tower().inScreenMap);
		// Continuing from the game-over screen puts the player in the camp fully healed.
		assertEquals(actor().mHp(), actor().Hp);
		press(START);
		press(START);
		assertSame(tower().screenOut, shown());
		// the same tower again from floor 0: its start room's stairs lead out
		leaveCamp();
		step(t[1], t[2]);
		stairs();
		idle();
		assertSame(tower().worldMap, shown());
	}

	@Test
	public void options_rebindAKey() throws Exception {
		newGame();
		Object title = shown();
		press(Keys.ESCAPE);
		assertTrue(shown() instanceof ScreenOption);
		press(A);
		press(A);
		press(Keys.Z);
		assertEquals(Keys.Z, InputManager.keyboardKey(InputManager.Key_Select));
		press(Keys.ESCAPE);
		press(Keys.ESCAPE);
		assertSame(title, shown());
		// The new binding lasts beyond this test in the same JVM, and Play presses Q for SELECT,
		// so binding 0 is set back to Q.
		InputManager.changeKey(0, Keys.Q);
	}

	@Test
	public void f2_cyclesTheWindowSize() throws Exception {
		newGame();
		press(Keys.F2);
		frames(5);
		// The width is 240 times GameScreen.size, so size 3 must give 720.
		assertEquals(1, GameScreen.size);
		assertEquals(240, (int) gl(() -> Gdx.graphics.getWidth()));
		press(Keys.F2);
		press(Keys.F2);
		frames(5);
		assertEquals(3, GameScreen.size);
		assertEquals(720, (int) gl(() -> Gdx.graphics.getWidth()));
	}

	@Test
	public void testMode_builds50DungeonsThenExits() throws Exception {
		File dir = Files.createTempDirectory("talronor").toFile();
		// The child JVM runs Play.main in test mode from this folder, so it reads only this
		// Save0.txt.
		Files.write(new File(dir, "Save0.txt").toPath(), "worldmap:5\nlevel:1\nmHp:24\nmMp:8\n".getBytes());
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), Play.class.getName())
				.directory(dir).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		// A split limit of -1 keeps trailing empty pieces, so the number of pieces minus 1 counts
		// every "Seed : ", the last one included.
		assertEquals(50, out.split("Seed : ", -1).length - 1);
	}

	@Test
	public void copyOfMain_printsSeedsAndRoomGrids() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			CopyOfMain.main(new String[0]);
		} finally {
			// stdout is put back in finally, even if main throws.
			System.setOut(out);
		}
		String[] lines = bytes.toString().split("\n");
		long seeds = Arrays.stream(lines).filter(l -> l.matches("-?\\d+ [0-3] [0-3]")).count();
		long rows = Arrays.stream(lines).filter(l -> l.matches("([0-9]+ |X ){5}")).count();
		assertEquals(100, seeds);
		// 505 grid rows are 101 grids of 5 rows each, next to 100 seed lines.
		assertEquals(101 * 5, rows);
	}
}
