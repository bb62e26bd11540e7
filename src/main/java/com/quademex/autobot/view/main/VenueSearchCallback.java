/*
 * Fills NearPlaceGDActivity's nearby list from a venue search response. Each object in
 * response.venues becomes a JSON string in placeNames, shown through a new NearbyPlaceAdapter. The
 * loading indicator is hidden first in every case, and errors show a network-error toast.
 */
package com.quademex.autobot.view.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.NearbyPlaceAdapter;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VenueSearchCallback extends AsyncHttpResponseHandler {
	VenueSearchCallback(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		try {
			JSONObject json = new JSONObject(response);
			// The response member is re-parsed from its string form into its own object before
			// venues is read.
			JSONObject jsonElement = new JSONObject(json.get("response")
					.toString());
			JSONArray jsonList = jsonElement.getJSONArray("venues");
			activity.placeNames = new ArrayList<String>();
			for (int i = 0; i < jsonList.length(); i++) {
				JSONObject item = jsonList.getJSONObject(i);
				activity.placeNames.add(item.toString());
			}
			// When the keyword is non-empty, one extra entry whose only key is name is added after
			// the venues, so the typed text itself can be picked. JSONObject.quote escapes quotes
			// and backslashes, so a keyword such as a"b still gives valid JSON.
			if (!"".equals(activity.searchKeyword)) {
				activity.placeNames.add("{\"name\":"
						+ JSONObject.quote("使用 '" + activity.searchKeyword + "'") + "}");
			}
			activity.placeAdapter = new NearbyPlaceAdapter(activity.appContext,
					activity.placeNames, R.layout.nearby_item);
			activity.nearbyList.setAdapter(activity.placeAdapter);
		} catch (JSONException e1) {
			Toast.makeText(activity.appContext,
					activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
}
