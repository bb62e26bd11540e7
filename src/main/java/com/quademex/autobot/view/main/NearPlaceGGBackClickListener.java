/*
 * Back handler for NearPlaceGGActivity. When a segment is set it saves that segment instead of
 * closing; otherwise it finishes the screen.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class NearPlaceGGBackClickListener implements View.OnClickListener {
	NearPlaceGGBackClickListener(NearPlaceGGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.segment != null)
			activity.saveSegment();
		else
			activity.finish();
	}

	final NearPlaceGGActivity activity;
}
