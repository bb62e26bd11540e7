/*
 * Event payload holding a single int play mode, read by whoever subscribes to it.
 */
package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the radio player's play mode changed (0 = list order, other values = random).
 */
public class PlayModeEvent {
	public int mode;
}
