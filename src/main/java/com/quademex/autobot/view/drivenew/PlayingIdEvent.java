/*
 * Event payload carrying one music id, which the constructor sets once.
 */
package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the phone player started the track with this id.
 */
public class PlayingIdEvent {
	public int musicId;

	public PlayingIdEvent(int musicId) {
		this.musicId = musicId;
	}
}
