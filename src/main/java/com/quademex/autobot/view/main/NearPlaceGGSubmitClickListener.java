/*
 * Submit handler for NearPlaceGGActivity. It saves the edited segment when one is set, and
 * otherwise saves the media image.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class NearPlaceGGSubmitClickListener implements View.OnClickListener {
	NearPlaceGGSubmitClickListener(NearPlaceGGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.segment != null)
			activity.saveSegment();
		else
			activity.saveMediaImage();
	}

	final NearPlaceGGActivity activity;
}
