/*
 * Callback that hands a single string value to its receiver.
 */
package com.quademex.autobot.ui;

public interface InputListener {
	public void onInput(String value);
}
