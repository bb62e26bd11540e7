/*
 * Takes a geocoding HTTP response for NearPlaceGDActivity and reads the first result's y and x as
 * latitude and longitude. It builds a location URL from them and passes it to requestNearbyPlaces
 * for the follow-up nearby search. Failures hide the loading indicator and show a network-error
 * toast.
 */
package com.quademex.autobot.view.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class ReverseGeocodeCallback extends AsyncHttpResponseHandler {
	ReverseGeocodeCallback(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage,
				activity.loadingLayout);
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				// Only the first element of the result array is used.
				JSONObject result = json.getJSONArray("result").getJSONObject(0);
				latitude = result.getString("y");
				longitude = result.getString("x");
				Log.i("address", "====================================>"
						+ latitude + "===" + longitude);
			} catch (JSONException e1) {
				Toast.makeText(activity.appContext,
						activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
			// The coordinates go into the query in latitude,longitude order, as the strings
			// received.
			String url = "http://api.map.baidu.com/geocoder/v2/?ak="
					+ "YOUR_BAIDU_MAP_AK" + "&callback=renderReverse"
					+ "&location=" + latitude + "," + longitude
					+ "&output=json&pois=1";
			Log.i("address", "====================================>" + url);
			activity.requestNearbyPlaces(url);
		}
	}

	@Override
	public void onFailure(Throwable error, String message) {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage,
				activity.loadingLayout);
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}

	final NearPlaceGDActivity activity;
	/**
	 * Instance fields, so the values persist between responses handled by the same callback
	 * object.
	 */
	String latitude = null;
	String longitude = null;
}
