package com.quademex.autobot.core;

/**
 * Defines an interface for receiving updates about eDog data.
 */
public interface UpdateListener {
    /**
     * Called about every 500 ms from ListenerThread while running is set.
     */
    void onUpdate();
}
