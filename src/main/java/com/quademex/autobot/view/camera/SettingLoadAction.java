/*
 * Rx callback that fills the video settings controls from the camera's parameter map, then
 * attaches the fragment's listeners.
 */
package com.quademex.autobot.view.camera;

import android.widget.RadioButton;

import com.quademex.camera.constant.Parameter;
import com.quademex.camera.model.CameraParamMap;

import rx.functions.Action1;

class SettingLoadAction implements Action1 {
	final VideoSettingFragment fragment;

	SettingLoadAction(VideoSettingFragment videosettingfragment) {
		fragment = videosettingfragment;
	}

	@Override
	public void call(Object obj) {
		applySettings((CameraParamMap) obj);
	}

	public void applySettings(CameraParamMap params) {
		// Each status returned for a command code is used as a child index into its radio group,
		// so status 1 checks the second button. A missing entry or an out-of-range index throws,
		// and the controls after it keep their state.
		try {
			((RadioButton) fragment.pixelRadioGroup.getChildAt(params.getStatusByCommand("1002"))).setChecked(true);
			((RadioButton) fragment.recordResolutionGroup.getChildAt(params.getStatusByCommand("2002"))).setChecked(true);
			((RadioButton) fragment.onlineResolutionGroup.getChildAt(params.getStatusByCommand("2010"))).setChecked(true);
			((RadioButton) fragment.recordRateGroup.getChildAt(params.getStatusByCommand("2005"))).setChecked(true);
			((RadioButton) fragment.sensorRateGroup.getChildAt(params.getStatusByCommand("2011"))).setChecked(true);
			// The switch is on only when the status equals the ordinal of Parameter.Switch.ON.
			boolean isChecked = params.getStatusByCommand("2007").intValue() == Parameter.Switch.ON.ordinal();
			fragment.recordSwitch.setChecked(isChecked);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Listeners are bound after the values are set, even after a failure. This stops
		// setChecked above from firing change listeners that would send settings back to the
		// camera.
		fragment.bindListeners();
	}
}
