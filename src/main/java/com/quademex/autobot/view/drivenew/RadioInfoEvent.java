package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the FM frequency of the box changed.
 */
public class RadioInfoEvent {
}
