/*
 * Timer task that moves GoogleMapViewActivity's playback forward one point per run, reading and
 * changing playIndex, segment and pointIterator there. Each point goes to playHandler with what 0.
 * When all timelines are used up it stops playback and sends what 1.
 */
package com.quademex.autobot.view.common;

import android.os.Message;

import com.quademex.autobot.bean.Segment;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {

	final GoogleMapViewActivity activity;

	PlaybackTimerTask(GoogleMapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isPlaying) {
			if (activity.pointIterator.hasNext()) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = activity.pointIterator.next();
				activity.playHandler.sendMessage(msg);
			} else if (activity.playIndex + 1 < activity.timeLines.size()) {
				activity.playIndex = (activity.playIndex + 1);
				// A non-Segment timeline sends nothing on this run; the iterator stays exhausted,
				// so the next run moves on to the following index.
				if (activity.timeLines.get(activity.playIndex) instanceof Segment) {
					activity.segment = (Segment) activity.timeLines.get(activity.playIndex);
					activity.pointIterator = activity.segment.getPoints().iterator();
					Message msg = new Message();
					msg.what = 0;
					// An empty Segment also sends nothing here and is skipped the same way on the
					// next run.
					if (activity.pointIterator.hasNext()) {
						msg.obj = activity.pointIterator.next();
						activity.playHandler.sendMessage(msg);
					}
				}
			} else {
				activity.stopPlayback();
				activity.isPlaying = false;
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "";
				activity.playHandler.sendMessage(msg);
			}
		}
	}
}
