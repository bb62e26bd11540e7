package com.quademex.autobot.callback;

/**
 * Called with a single text message. A task that saves a file passes null when nothing was saved.
 */
public abstract interface MessageCallback {
	abstract public void onMessage (String msg);
}
