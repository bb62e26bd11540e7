package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the phone player's position moved on.
 */
public class ProgressUpdateEvent {
}
