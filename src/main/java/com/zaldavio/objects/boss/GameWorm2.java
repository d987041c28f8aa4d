/*
 * One body segment of a worm enemy, chained to the next through child. Each update places the
 * child at an entry of a shared position list and updates it, and render and renderDebug recurse
 * down the chain in the same way. Contact with the player, or with the player's weapon, deals
 * damage using the owning enemy's stats, with a 32-frame damage counter on each side. Electric
 * owners hurt the player even on weapon contact. A segment's pos is set only by update_pos, so
 * update_pos must run on a segment before that segment positions its child.
 */
package com.zaldavio.objects.boss;

import com.TalroNor.game.ScreenMap;
import com.badlogic.gdx.math.Rectangle;
import com.dalnelin.sounds.SoundD;
import com.dalnelin.sprites.Graphics;
import com.dalnelin.sprites.SpriteSheet;
import com.zaldavio.dungeon.Dungeon;
import com.zaldavio.objects.GameEnemy;
import com.zaldavio.objects.GameObject;
import com.zaldavio.objects.GamePlayer;

import java.util.ArrayList;

public class GameWorm2 extends GameObject {
	public GameWorm2 child;
	public float old_x, old_y;
	private GameEnemy owner;
	private SpriteSheet sprites;
	private ArrayList<float[]> pos;
	private int id;

	public GameWorm2(Dungeon dungeon, ScreenMap screenMap, GameEnemy owner) {
		super(dungeon, screenMap);

		this.owner = owner;
		this.sprites = new SpriteSheet("graphics/characters/WormBody.png", 16,
				16);

		this.texture = sprites.getSprite(0, 0);
	}

	@Override
	public void update() {
		if (this.child != null) {
			// The child reads the entry 8 places further along than this segment's own id, e.g. a
			// segment at 8 puts its child at 16.
			this.child.update_pos(pos, this.id + 8);
			this.child.update();
		}

		this.old_x = this.x;
		this.old_y = this.y;

		if (this.hitbox().overlaps(ScreenMap.getPlayer().hitbox())
				&& ScreenMap.getPlayer().wait_damage == 0
				&& this.getEnemy().canAttack() && this.getEnemy().visible) {
			// Setting 32 blocks further contact hits, since every damage branch requires
			// wait_damage == 0 first.
			ScreenMap.getPlayer().wait_damage = 32;

			SoundD sound = new SoundD("sound/Sound/Player_Hit.wav");
			sound.play();

			GamePlayer.actor.take_damage(this.getEnemy().enemy.force);
			ScreenMap.getPlayer().eject(4, 6, this);
		}

		if (ScreenMap.getPlayer().weapon != null
				&& this.getEnemy().canAttack()
				&& ScreenMap.getPlayer().weapon.hitbox().overlaps(this.hitbox())
				&& this.getEnemy().visible) {
			if (this.getEnemy().isElectric()) {
				if (ScreenMap.getPlayer().wait_damage == 0) {
					ScreenMap.getPlayer().wait_damage = 32;
					SoundD sound = new SoundD("sound/Sound/Player_Hit.wav");
					sound.play();
					GamePlayer.actor.take_damage(this.getEnemy().enemy.force);
					ScreenMap.getPlayer().eject(4, 6, this);
				}
			} else {
				// Non-electric owners take the hit instead: they are knocked back from the player
				// and start their own counter.
				if (this.getEnemy().wait_damage == 0) {

					this.getEnemy().eject(4, 6, ScreenMap.getPlayer());
					this.getEnemy().wait_damage = 32;
					SoundD sound = new SoundD("sound/Sound/Enemy_Hit.wav");
					sound.play();
					this.getEnemy().enemy.take_damage(GamePlayer.actor
							.makeDamage());
				}
			}
		}
	}

	@Override
	public Rectangle hitbox() {
		return new Rectangle(this.x, this.y, 16, 16);
	}

	@Override
	public void render(Graphics graphics, int sx, int sy) {
		super.render(graphics, sx, sy);

		if (this.child != null) {
			this.child.render(graphics, sx, sy);
		}

		if (texture == null)
			return;
		// This makes the segment blink while damaged: the drawing is skipped when wait_damage/2 is
		// odd, e.g. at 31 or 30 (15) it is hidden, and at 29 (14) it is drawn.
		if (this.getEnemy().wait_damage / 2 % 2 != 0)
			return;

		graphics.drawImage(texture, this.x + sx, this.y + sy);
	}

	public GameEnemy getEnemy() {
		return this.owner;
	}

	@Override
	public void renderDebug(Graphics graphics) {
		graphics.drawRectangle(hitbox());

		if (this.child != null) {
			this.child.renderDebug(graphics);
		}
	}

	public void update_pos(ArrayList<float[]> pos, int id) {
		this.id = id;

		// An index past the end falls back to the first position, but the unclamped id is stored,
		// so children keep adding 8 to it.
		if (id >= pos.size()) {
			id = 0;
		}
		this.x = pos.get(id)[0];
		this.y = pos.get(id)[1];
		this.pos = pos;
	}
}
