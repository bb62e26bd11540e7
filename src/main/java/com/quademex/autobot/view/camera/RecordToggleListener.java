/*
 * Switch listener in the video settings. It forwards the new checked state of the tb_record toggle
 * to the fragment's applyAudioSwitch and ignores other buttons.
 */
package com.quademex.autobot.view.camera;

import android.widget.CompoundButton;

import com.vagoapp.autobot.R;

class RecordToggleListener implements CompoundButton.OnCheckedChangeListener {

	final VideoSettingFragment fragment;

	RecordToggleListener(VideoSettingFragment videosettingfragment) {
		fragment = videosettingfragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.tb_record)
			fragment.applyAudioSwitch(isChecked);
	}
}
