/*
 * Seek bar listener that sets the screen brightness of the settings fragment's activity from the
 * bar position. Touch start and stop are ignored.
 */
package com.quademex.autobot.view.camera;

import android.widget.SeekBar;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class LightSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoSettingFragment fragment;

	LightSeekBarListener(VideoSettingFragment videosettingfragment) {
		fragment = videosettingfragment;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only the bar with id sb_light changes brightness. Its raw progress is passed on
		// unscaled, including changes made from code.
		if (seekBar.getId() == R.id.sb_light)
			CommonUtils2.setScreenBrightness(fragment.activity, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
