/*
 * Maps a tapped list row to a segment map on the activity.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;
import android.widget.AdapterView;

class BBSTrackItemClickListener implements AdapterView.OnItemClickListener {
	
	final BBSTrackActivity activity;
	
	BBSTrackItemClickListener(BBSTrackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 opens nothing, and later rows shift down by one, so row 3 opens segment 2.
		if (position > 0)
			activity.openSegmentMap(position - 1);
	}
}
