/*
 * Handles the nearby-POI HTTP response for NearPlaceGDActivity. It hides the loading indicator,
 * stores each entry of result.pois as a JSON string in placeNames, and shows them through a new
 * NearbyPlaceAdapter on nearbyList. Parse errors and request failures both end in a network-error
 * toast.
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

class PoiSearchCallback extends AsyncHttpResponseHandler {
	PoiSearchCallback(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		if (response != null) {
			try {
				// The body is wrapped, so only the text from the first { up to, but not including,
				// the last ) is kept; cb({"result":{}}) becomes {"result":{}}. If either character
				// is missing, an index is -1 and substring throws; that exception is caught below.
				String resultStr = response.substring(response.indexOf("{"), response.lastIndexOf(")"));
				JSONObject json = new JSONObject(resultStr);
				JSONArray jsonList = json.getJSONObject("result").getJSONArray(
						"pois");
				// A fresh list replaces the old one, so new results never mix with earlier ones.
				// The adapter is rebuilt around it.
				activity.placeNames = new ArrayList<String>();
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject item = jsonList.getJSONObject(i);
					activity.placeNames.add(item.toString());
				}

				activity.placeAdapter = new NearbyPlaceAdapter(
						activity.appContext, activity.placeNames, R.layout.nearby_item);
				activity.nearbyList.setAdapter(activity.placeAdapter);
			} catch (JSONException e1) {
				Toast.makeText(activity.appContext,
						activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			} catch (StringIndexOutOfBoundsException e1) {
				Toast.makeText(activity.appContext,
						activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String message) {
		// A failed request also clears the loading indicator before the toast.
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}

	final NearPlaceGDActivity activity;
}
