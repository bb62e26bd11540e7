package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the radio player's playlist was replaced.
 */
public class PlaylistChangedEvent {
}
