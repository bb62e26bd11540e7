package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: a request to pause the radio player.
 */
public class PauseRequestEvent {
}
