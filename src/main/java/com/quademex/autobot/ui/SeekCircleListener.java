/*
 * Receives a SeekCircle's new progress and whether a touch drag set it.
 */
package com.quademex.autobot.ui;

public interface SeekCircleListener {
	public void onAngleChanged(SeekCircle circle, int i, boolean onTouch);
}
