/*
 * Parses the server reply as JSON and reads its SUCCESS flag. When the flag is true, the segment
 * is deleted from the track database and the activity finishes. Before finishing, a RESULT_OK
 * intent for the map screen is set, unless the screen came from add mode or the Edit extra is not
 * 1. A false flag, an unparseable reply and an HTTP failure each show a network-error toast and
 * leave the activity open.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.view.common.MapViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to deleting an uploaded stay on the server (delTimeline); the stay leaves the
 * local database only after the reply reports SUCCESS.
 */
class NearPlaceSaveCallback extends AsyncHttpResponseHandler {
	final NearPlaceGDActivity activity;

	NearPlaceSaveCallback(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		Log.v("regitst response info", content);
		try {
			JSONObject params = new JSONObject(content);
			// A reply without SUCCESS throws JSONException and ends in the toast below.
			Boolean r = (Boolean) params.get("SUCCESS");
			if (r) {
				activity.trackDatabase.deleteSegment(activity.trackDatabase.getWritableDatabase(), activity.segment.getTrackId(), activity.segment.getId());
				if (!activity.fromAdd
						&& activity.getIntent().getIntExtra("Edit", 1) == 1) {
					Intent intent = new Intent(activity.appContext,
							MapViewActivity.class);
					intent.putExtra("position", activity.position);
					intent.putExtra("TrackBean", activity.segment.getTrackId());
					// The day is the segment's start time formatted as year-month-day, taken from
					// the segment before the activity finishes.
					intent.putExtra("currDate",
							CommonUtils.formatMillis(activity.segment.getStarttime(), "yyyy-MM-dd"));
					activity.setResult(Activity.RESULT_OK, intent);
				}
				activity.finish();
			} else {
				Toast.makeText(activity.getApplicationContext(),
						activity.getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}
}
