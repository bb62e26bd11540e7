/*
 * Event payload carrying one track id, which the constructor sets once.
 */
package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the radio player started or paused the track with this id.
 */
public class PlayStateEvent {
	public int trackId;

	public PlayStateEvent(int trackId) {
		this.trackId = trackId;
	}
}
