/*
 * Application entry that builds the input manager and GameTower in create, then each frame renders
 * the game before stepping input.
 */
package com.TalroNor.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Screen;
import com.zaldavio.manager.InputManager;

public class TalroNor extends ApplicationAdapter {
	public Screen screen;
	private GameTower game;
	private InputManager inputManager;
	public static boolean testMode = false;
	public static int testCount = 0;
    public TalroNor(boolean b) {
        testMode = b;
        // Test mode starts testCount at 50.
        if (b) testCount = 50;
    }

	@Override
	public void create () {
		inputManager = new InputManager();
		game = new GameTower();
	}
	@Override
	public void render () {
		game.render();
		inputManager.render(null);
	}
}
