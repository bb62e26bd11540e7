/*
 * Handles a tap on one setting icon. index picks the key, the plain image, the pressed image and
 * the view id from the activity's parallel arrays. The icon is updated before the stored value is
 * inverted.
 */
package com.quademex.autobot.view.main;

import android.view.View;
import android.widget.ImageView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.SettingsPrefs;

/**
 * Flips one of MagicSettingActivity's boolean settings and switches its icon between the pressed
 * and plain image. Turning the speed limit on also asks for the limit.
 */
class SettingItemClickListener implements View.OnClickListener {
	final MagicSettingActivity activity;
	private final int index;
	private final ImageView icon;

	SettingItemClickListener(MagicSettingActivity activity, int index, ImageView icon) {
		this.activity = activity;
		this.index = index;
		this.icon = icon;
	}

	@Override
	public void onClick(View view) {
		// The value before the flip: true means the setting is being turned off.
		boolean on = SettingsPrefs.getBoolean(activity, activity.settingKeys[index]);
		if (on) {
			icon.setImageResource(activity.iconResIds[index]);
		} else {
			// Only the speed limit item opens a dialog, and only when it goes from off to on.
			if (activity.viewIds[index] == R.id.iv_set_speed_limit) {
				activity.showSpeedLimitDialog();
			}
			icon.setImageResource(activity.pressedIconResIds[index]);
		}
		// Writes the inverse of the value read above; for example, a stored false becomes true.
		SettingsPrefs.putBoolean2(activity, activity.settingKeys[index], !on);
	}
}
