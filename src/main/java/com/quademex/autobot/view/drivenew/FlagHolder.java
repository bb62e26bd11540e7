/*
 * A fresh instance reads false until the poster sets flag.
 */
package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the play state of the box (true = playing).
 */
public class FlagHolder {
	public boolean flag;
}
