/*
 * Holds one shared MusicC instance, reachable statically as SoundManager.music.
 */
package com.zaldavio.manager;

import com.dalnelin.sounds.MusicC;

public class SoundManager {
	public static MusicC music;
}
