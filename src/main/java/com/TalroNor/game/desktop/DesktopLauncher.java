/*
 * Starts the desktop game: a window of 240 by 224 pixels times GameScreen.size runs TalroNor, in
 * test mode only when the first argument is "test".
 */
package com.TalroNor.game.desktop;

import com.TalroNor.game.GameScreen;
import com.TalroNor.game.TalroNor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("TalroNor");
		config.setWindowedMode(240*GameScreen.size, 224*GameScreen.size);
		new Lwjgl3Application(new TalroNor(arg.length > 0 && arg[0].equals("test")), config);
	}
}
