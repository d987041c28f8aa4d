package com.TalroNor.game;

import au.com.obmevel.mode7.OverWorldEnemy;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zaldavio.objects.GamePlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs TalroNor in an Lwjgl3Application as DesktopLauncher does, in a thread of its
 * own, and hands the game a test Input that reports the keys a test holds.
 */
public class Play implements ApplicationListener {
	private static TalroNor talroNor;
	/**
	 * Filled by the test thread and read by the game thread through input, hence a concurrent set.
	 */
	static final Set<Integer> held = ConcurrentHashMap.newKeySet();
	private static final ConcurrentLinkedQueue<FutureTask<?>> tasks = new ConcurrentLinkedQueue<>();
	private static volatile int frames;
	private static volatile Throwable failure;
	/**
	 * Only isKeyPressed is changed. The rest of MockInput stays as it is.
	 */
	private static final MockInput input = new MockInput() {
		@Override
		public boolean isKeyPressed(int key) {
			return held.contains(key);
		}
	};
	private final boolean testMode;
	/** The keys a player presses: Space = A, X = B, C = X, V = Y, W = Start, Q = Select */
	public static final int A = Keys.SPACE, B = Keys.X, X = Keys.C, Y = Keys.V, START = Keys.W, SELECT = Keys.Q;
	public static final int UP = Keys.UP, DOWN = Keys.DOWN, LEFT = Keys.LEFT, RIGHT = Keys.RIGHT;

	private Play(boolean testMode) {
		this.testMode = testMode;
	}

	/**
	 * Starts the game once, later calls begin a new game in the same window; saves[i], when not
	 * null, is written as Save{i}.txt first and every other save is removed.
	 */
	public static synchronized void newGame(String... saves) throws Exception {
		// All three slots are cleared first, so no save from an earlier test carries over.
		for (int i = 0; i < 3; i++) {
			File f = new File("Save" + i + ".txt");
			f.delete();
			if (i < saves.length && saves[i] != null)
				Files.write(f.toPath(), saves[i].getBytes());
		}
		if (talroNor == null) {
			start(false);
			// Waits for two rendered frames, and fails at once if the game thread died.
			while (talroNor == null || frames < 2) {
				if (failure != null) throw new AssertionError(failure);
				Thread.sleep(20);
			}
		} else {
			// Keys still held from the last test are dropped before the new game starts.
			held.clear();
			gl(() -> {
				talroNor = new TalroNor(false);
				Gdx.input = input;
				talroNor.create();
				return null;
			});
		}
		idle();
	}

	static void start(boolean testMode) {
		Thread t = new Thread(() -> {
			try {
				Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
				config.setTitle("TalroNor");
				config.setWindowedMode(240*GameScreen.size, 224*GameScreen.size);
				new Lwjgl3Application(new Play(testMode), config);
			} catch (Throwable e) {
				failure = e;
			}
		});
		// A daemon, so the JVM can end while the window is still open.
		t.setDaemon(true);
		t.start();
	}

	/** Child JVM for the launcher's test mode: plays into a ScreenMap, which exits the JVM. */
	public static void main(String[] arg) throws Exception {
		// The two A presses should reach a ScreenMap, which ends the JVM. After 60 s it exits with
		// 1, so the caller sees a failure.
		start(true);
		while (talroNor == null) Thread.sleep(20);
		idle();
		press(A);
		press(A);
		Thread.sleep(60000);
		System.exit(1);
	}

	/** Runs a piece of code in the game's thread, between two frames, and returns its result. */
	public static <T> T gl(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<>(c);
		tasks.add(task);
		while (!task.isDone()) {
			if (failure != null) throw new AssertionError(failure);
			Thread.sleep(5);
		}
		return task.get(0, TimeUnit.SECONDS);
	}

	public static GameTower tower() {
		return ScreenMap.player.screenMap.gameTower;
	}

	public static void frames(int n) throws Exception {
		// Counts frames rendered from now. Only the game thread increments frames.
		int end = frames + n;
		while (frames < end) {
			if (failure != null) throw new AssertionError(failure);
			Thread.sleep(5);
		}
	}

	/** Waits until the shown screen has ended its transition and reads input again. */
	public static void idle() throws Exception {
		// Each gl waits for the next render, so this allows roughly 400 frames.
		for (int i = 0; i < 400; i++) {
			if (gl(() -> {
				GameScreen s = (GameScreen) tower().screen;
				// Settled means a screen is shown, wait_transition is below 0, and its screen
				// field is null.
				return s != null && s.wait_transition < 0 && s.screen == null;
			})) return;
		}
		throw new AssertionError("the screen never settled");
	}

	/** Holds a key for one frame, lets it go, and waits for the game to settle. */
	public static void press(int key) throws Exception {
		hold(key, 1);
	}

	public static void hold(int key, int n) throws Exception {
		// Settles first, so that the key is not lost in a transition.
		idle();
		gl(() -> held.add(key));
		frames(n);
		gl(() -> held.remove(key));
		// One frame after the release lets the game see the key go up.
		frames(1);
		idle();
	}

	/** Plays a new character from the title: sword, arrow and chain, two smiths, one point on HP. */
	public static void toWorldMap() throws Exception {
		newGame();
		press(A);
		press(A);
		press(A);
		press(RIGHT);
		press(A);
		press(RIGHT);
		press(A);
		press(START);
		press(A);
		press(A);
		press(RIGHT);
		press(START);
		press(A);
		// a world whose start tile took the place of a tower is drawn again
		if (gl(() -> tower().worldMap.wm.towers.stream().anyMatch(t -> tower().worldMap.wm.data[t[1]][t[2]] != 9))) toWorldMap();
	}

	/** Puts the hero on the world map beside tile (tx, ty) and walks onto it. */
	public static void step(int tx, int ty) throws Exception {
		// Each entry is an offset from the target and the key that walks from there onto it.
		int[][] sides = {{-1, 0, RIGHT}, {1, 0, LEFT}, {0, -1, UP}, {0, 1, DOWN}};
		for (int[] k : sides) {
			if (gl(() -> {
				ScreenWorldMap w = tower().worldMap;
				int x = tx + k[0], y = ty + k[1];
				if (x < 0 || y < 0 || x >= w.wm.width || y >= w.wm.height || w.wm.data[x][y] < 3 || w.wm.data[x][y] > 8) return false;
				w.player.warp(x, y);
				return true;
			})) {
				hold(k[2], 2);
				frames(12);
				idle();
				// a warped player stands still for 8 frames
				frames(9);
				return;
			}
		}
		throw new AssertionError("no way onto " + tx + "," + ty);
	}

	/** From the world map into the camp. */
	public static ScreenOut toCamp() throws Exception {
		step(tower().worldMap.wm.startx, tower().worldMap.wm.starty);
		return (ScreenOut) shown();
	}

	/** An overworld enemy reaches the hero: the fight room it opens. */
	public static ScreenOut encounter() throws Exception {
		ScreenWorldMap map = tower().worldMap;
		gl(() -> {
			OverWorldEnemy e = new OverWorldEnemy(map);
			e.warp(map.player.x, map.player.y);
			map.enemies.add(e);
			return null;
		});
		frames(12);
		idle();
		return (ScreenOut) shown();
	}

	/** Puts the player at (x, y), turns him by a one-frame step of key, and presses A. */
	public static void use(int x, int y, int key) throws Exception {
		gl(() -> {
			player().warpTo(x, y);
			return null;
		});
		// Waits out the 8 frames a warped player stands still.
		frames(9);
		hold(key, 1);
		press(A);
	}

	public static Object shown() throws Exception {
		return gl(() -> tower().screen);
	}

	public static GamePlayer player() {
		return ScreenMap.player;
	}

	@Override
	public void create() {
		talroNor = new TalroNor(testMode);
		Gdx.input = input;
		talroNor.create();
	}

	@Override
	public void render() {
		// Set again every frame, so the game never reads the window's own input.
		Gdx.input = input;
		try {
			FutureTask<?> t;
			while ((t = tasks.poll()) != null) t.run();
			talroNor.render();
		} catch (Throwable e) {
			failure = e;
			// Stored so that waiting test threads fail, then rethrown to stop the application.
			throw e;
		}
		// Counted only after a frame that did not throw.
		frames++;
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}
}
