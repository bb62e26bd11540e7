/*
 * The value travels in position, which is 0 until set.
 */
package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the box's volume.
 */
public class IdHolder {
	public int position;
}
