package com.dalnelin.sounds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * One sound effect, the short sibling of MusicC; a loaded Sound is kept per path and reused.
 */
public class SoundD {
	/**
	 * Shared by every SoundD, so each path is loaded only once. Entries are never removed here.
	 */
	private static HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	private Sound sound;

	public SoundD(String path) {
		sound = sounds.get(path);
		if (sound == null) {
			sound = Gdx.audio.newSound(Gdx.files.internal(path));
			sounds.put(path, sound);
		}
	}

	public void play() {
		sound.play();
	}
}
