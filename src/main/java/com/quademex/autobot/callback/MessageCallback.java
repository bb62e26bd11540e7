package com.quademex.autobot.callback;

/**
 * Called with a single text message.
 */
public abstract interface MessageCallback {
	abstract public void onMessage (String msg);
}
