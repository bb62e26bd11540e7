/*
 * Persists the reminder switch of GeneralSetingsActivity each time its checked state changes.
 */
package com.quademex.autobot.view.setting;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

/**
 * Stores the "Wi-Fi sync" reminder choice (default preferences, key "isRemind").
 */
class WifiSyncCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final GeneralSetingsActivity activity;

	WifiSyncCheckedListener(GeneralSetingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit() writes synchronously, so the choice is stored before the handler returns.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("isRemind", isChecked).commit();
	}
}
