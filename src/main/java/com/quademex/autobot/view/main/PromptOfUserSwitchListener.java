/*
 * Saves the switch's checked state under the PromptOfUser settings key on every toggle, so the
 * preference follows the switch at once without a separate save step.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import android.widget.CompoundButton;

import com.quademex.autobot.util.SettingsPrefs;

class PromptOfUserSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final Activity activity;

	PromptOfUserSwitchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsPrefs.putBoolean2(activity, "PromptOfUser", isChecked);
	}
}
