/*
 * With a segment set, the action button saves the edited place; otherwise it saves the image note.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class NearPlaceActionClickListener implements View.OnClickListener {
	final NearPlaceGDActivity activity;

	NearPlaceActionClickListener(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.segment != null) {
			activity.saveEditedPlace();
		} else {
			activity.saveImageNote();
		}
	}
}
