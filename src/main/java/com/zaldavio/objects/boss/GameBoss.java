/*
 * Boss enemy that picks its shadow sprite by enemy type, replaces the map's music with a randomly
 * chosen boss track when it spawns, and, when the enemy with id 5 dies, releases three new enemies
 * at its position.
 */
package com.zaldavio.objects.boss;

import com.TalroNor.game.ScreenMap;
import com.dalnelin.sounds.MusicC;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.manager.GraphicsManager;
import com.zaldavio.objects.GameEnemy;
import com.zaldavio.objects.GameObject;

public class GameBoss extends GameEnemy {
	private MusicC music;

	public GameBoss(Dungeon dungeon, int x, int y, ScreenMap screenMap,
			int id) {
		super(dungeon, x, y, id, screenMap);

		if (enemy.type == 3) {
			shadowTexture = GraphicsManager
					.load("graphics/characters/ShadowSpinner.png");
		} else {
			shadowTexture = GraphicsManager
					.load("graphics/characters/ShadowBig.png");
		}

		this.texture = this.spriteSheet.getSprite(0, 0);
	}

	@Override
	public void spawn() {
		String path = "sound/Music/Boss";
		// nextInt(2) gives 0 or 1, so track is 1 or 2, e.g. sound/Music/Boss2.mp3.
		int track = rand.nextInt(2) + 1;

		// The map's own track is flagged off and paused, if one exists, so it does not play over
		// the boss track.
		screenMap.music_play = false;
		if (screenMap.music != null)
			screenMap.music.pause();
		music = new MusicC(path + track + ".mp3");
		music.play();
	}

	@Override
	public void death() {
		super.death();

		if (enemy.id == 5) {

			for (int i = 0; i < 3; i++) {
				GameObject object = new GameEnemy(this.dungeon, (int) x,
						(int) y, 6, screenMap);
				((GameEnemy) object).angle = i * 90 + 45;
				screenMap.getRoom().addObject(object);
			}

			return;
		}
	}
}
