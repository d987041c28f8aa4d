/*
 * Holds saved game values as public fields; exist starts true.
 */
package com.zaldavio.manager;

public class Save {
	public int index;
	public int level;
	public boolean exist=true;
	public int mHp;
	public int mMp;
	public int gold;
	public boolean endgame;
	public int hardcore;
}
