/*
 * Click listener that closes the settings panel through the settings fragment's activity,
 * whichever view was clicked.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
	final VideoSettingFragment fragment;

	SettingClickListener(VideoSettingFragment videosettingfragment) {
		fragment = videosettingfragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.hideSettingPanel();
	}
}
