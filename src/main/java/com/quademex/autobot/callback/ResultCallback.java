/*
 * Passes back a message, an int success code and response text.
 */
package com.quademex.autobot.callback;

public abstract interface ResultCallback {
	abstract public void onResult (String msg, int success, String response);
}
