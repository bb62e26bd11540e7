/*
 * Play button handler for MapViewActivity. The first click, made while no timer exists, starts
 * playback from the first Segment in timeLines. Later clicks only flip isLoaded and swap the
 * button between the map_hud_btn and map_mode_btn icons.
 */
package com.quademex.autobot.view.common;

import android.view.View;
import android.view.View.OnClickListener;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;

class PlaybackToggleListener implements OnClickListener {

	final MapViewActivity activity;

	PlaybackToggleListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.timer == null && activity.timerTask == null) {
			int index = 0;
			for (Object obj : activity.timeLines) {
				if (obj instanceof Segment) {
					activity.currentSegment = (Segment) activity.timeLines
							.get(index);
					break;
				}
				// If no entry is a Segment, index ends at the list size and currentSegment keeps
				// whatever value it held before.
				index++;
			}
			activity.count = index;
			activity.pointIterator = activity.currentSegment.getPoints()
					.iterator();
			activity.isLoaded = true;
			activity.startTimer();
			activity.playButton
					.setBackgroundResource(R.drawable.map_hud_btn);
			return;
		}
		if (activity.isLoaded) {
			activity.isLoaded = false;
			activity.playButton
					.setBackgroundResource(R.drawable.map_mode_btn);
		} else {
			activity.isLoaded = true;
			activity.playButton
					.setBackgroundResource(R.drawable.map_hud_btn);
		}
	}
}
