/*
 * Relays each toggle of a switch to HomeActivity.onCheckedData with the new checked state; the
 * button itself is not passed on.
 */
package com.quademex.autobot.view.main;

import android.widget.CompoundButton;

class HomeDataSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final HomeActivity$$ViewBinder binder;
	private final HomeActivity activity;

	HomeDataSwitchListener(HomeActivity$$ViewBinder binder, HomeActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.onCheckedData(isChecked);
	}
}
