/*
 * While a segment is being edited, back saves the place; with no segment, the activity finishes
 * without saving.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class NearPlaceBackClickListener implements View.OnClickListener {
	final NearPlaceGDActivity activity;

	NearPlaceBackClickListener(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.segment != null) {
			activity.saveEditedPlace();
		} else {
			activity.finish();
		}
	}
}
