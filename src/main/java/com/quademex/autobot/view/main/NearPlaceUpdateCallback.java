/*
 * Hides the loading indicator as soon as any reply or failure arrives, before anything is parsed.
 * The reply is then read as JSON, and its SUCCESS flag decides between removing the image's media
 * row and showing a network-error toast.
 */
package com.quademex.autobot.view.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class NearPlaceUpdateCallback extends AsyncHttpResponseHandler {
	final NearPlaceGDActivity activity;

	NearPlaceUpdateCallback(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage,
				activity.loadingLayout);
		Log.v("regitst response info", content);
		try {
			JSONObject params = new JSONObject(content);
			// A missing SUCCESS key throws JSONException, which ends in the same toast as a false
			// flag.
			Boolean r = (Boolean) params.get("SUCCESS");
			// Only a true SUCCESS of the server's delImage deletes the image locally too and
			// closes; anything else toasts and stays open.
			if (r) {
				activity.trackDatabase.deleteMedia(activity.mediaImage.getId());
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
		// Failure hides the loader too, so the loading layout does not stay over the screen behind
		// the toast.
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage,
				activity.loadingLayout);
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}
}
