/*
 * Turns any click on its view into a screenshot request on the activity.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

class BBSTrackClickListener implements View.OnClickListener {
	
	final BBSTrackActivity activity;
	
	BBSTrackClickListener(BBSTrackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.takeScreenshot();
	}

}
