/*
 * Toggles a SettingLayout's stored switch: it flips the boolean under the layout's key, swaps the
 * right icon, calls the layout's listener if any, and hides or shows the children after the first.
 */
package com.quademex.autobot.ui;

import android.view.View;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;

class SettingClickListener implements View.OnClickListener {
	final SettingLayout settingLayout;

	SettingClickListener(SettingLayout settingLayout) {
		this.settingLayout = settingLayout;
	}

	@Override
	public void onClick(View v) {
		// A missing value counts as off, so the first click turns it on.
		if (settingLayout.preferences.getBoolean(settingLayout.preferenceKey, false)) {
			settingLayout.rightIcon.setImageResource(R.drawable.btn_setting_maintain);
			// commit writes synchronously before the listener runs.
			settingLayout.preferences.edit().putBoolean(settingLayout.preferenceKey, false).commit();
			if (settingLayout.listener != null) {
				settingLayout.listener.onHide();
			}

			settingLayout.hideChildren();
		} else {
			// Analytics events are sent only when switching on: one every time, plus one more for
			// three specific keys.
			StatisticsAgent.onEvent(settingLayout.getContext(), "broadcast");
			if ("sp_setting_edog".equalsIgnoreCase(settingLayout.preferenceKey)) {
				StatisticsAgent.onEvent(settingLayout.getContext(), "edog");
			}
			if ("sp_setting_parking".equalsIgnoreCase(settingLayout.preferenceKey)) {
				StatisticsAgent.onEvent(settingLayout.getContext(), "stopcars");
			}
			if ("sp_setting_weather".equalsIgnoreCase(settingLayout.preferenceKey)) {
				StatisticsAgent.onEvent(settingLayout.getContext(), "weather");
			}

			settingLayout.rightIcon.setImageResource(R.drawable.btn_setting_pressed);
			settingLayout.preferences.edit().putBoolean(settingLayout.preferenceKey, true).commit();
			if (settingLayout.listener != null) {
				settingLayout.listener.onShow();
			}

			settingLayout.showChildren();
		}
	}
}
