/*
 * Rx callback for a settings save. It hides the activity's progress indicator on either outcome,
 * then shows a success or failure toast depending on the Boolean result.
 */
package com.quademex.autobot.view.camera;

import android.widget.Toast;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class SettingSaveAction implements Action1 {
	final VideoSettingFragment fragment;

	SettingSaveAction(VideoSettingFragment videosettingfragment) {
		fragment = videosettingfragment;
	}

	@Override
	public void call(Object obj) {
		onSaveResult((Boolean) obj);
	}

	public void onSaveResult(Boolean result) {
		fragment.activity.hideProgress();
		if (result.booleanValue())
			Toast.makeText(fragment.activity, R.string.prompt_setting_successed, Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(fragment.activity, R.string.prompt_setting_failed, Toast.LENGTH_SHORT).show();
	}
}
