/*
 * Callback for NotificationListener, which calls it on its own thread with each paired command
 * text and non-zero status.
 */
package com.quademex.camera;

public interface StatusListener {
	void onCommandStatus(String command, int status);
}
