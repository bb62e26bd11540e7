/*
 * Mutable event holder whose single int position field carries the source mode.
 */
package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the music source changed; position is the source mode (1 = the box, 0 = the phone).
 */
public class PlaylistIndexHolder {
	public int position;
}
