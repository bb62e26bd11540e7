/*
 * Closes GoogleMapViewActivity when the attached view is clicked.
 */
package com.quademex.autobot.view.common;

import android.view.View;
import android.view.View.OnClickListener;

class GoogleMapCloseListener implements OnClickListener {

	final GoogleMapViewActivity activity;


	GoogleMapCloseListener(GoogleMapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
