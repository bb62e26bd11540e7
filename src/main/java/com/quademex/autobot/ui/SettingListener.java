/*
 * Callbacks for when a SettingLayout's switch turns its section on or off.
 */
package com.quademex.autobot.ui;

public interface SettingListener {
	public void onShow();
	public void onHide();
}
