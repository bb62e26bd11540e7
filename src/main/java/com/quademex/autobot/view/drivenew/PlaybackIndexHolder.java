/*
 * Mutable event holder with a single public int field named position.
 */
package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the loop mode of the player (0 = repeat list, other values = random).
 */
public class PlaybackIndexHolder {
	public int position;
}
