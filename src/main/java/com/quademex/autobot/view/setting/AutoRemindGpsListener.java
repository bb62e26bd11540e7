/*
 * Saves a settings switch's state under isRemindGPS in the default shared preferences whenever it
 * toggles; commit writes synchronously, so the value is stored before the callback returns.
 */
package com.quademex.autobot.view.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class AutoRemindGpsListener implements CompoundButton.OnCheckedChangeListener {

	final AutoBotMiniSetingsActivity activity;

    AutoRemindGpsListener(AutoBotMiniSetingsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
		editor.putBoolean("isRemindGPS", isChecked);
		editor.commit();
	}
}
