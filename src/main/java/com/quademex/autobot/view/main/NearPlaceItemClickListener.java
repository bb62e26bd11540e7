/*
 * Fills the activity's placeName, placeAddress and placeType from the tapped place's JSON string,
 * then highlights that row in the adapter. Each field is parsed in its own try block, so a missing
 * key blanks only that field.
 */
package com.quademex.autobot.view.main;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class NearPlaceItemClickListener implements AdapterView.OnItemClickListener {
	final NearPlaceGDActivity activity;

	NearPlaceItemClickListener(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null entry skips parsing and keeps the previous name, address and type, but the row is
		// still selected below.
		if (activity.placeNames.get(position) != null) {
			try {
				JSONObject name = new JSONObject(activity.placeNames.get(position));
				activity.placeName = name.getString("name");
			} catch (JSONException e) {
				Log.v(NearPlaceGDActivity.TAG, "name unknowed" + e.getMessage().toString());
				activity.placeName = "";
			}
			try {
				JSONObject place = new JSONObject(activity.placeNames.get(position));
				if (place.has("addr")) {
					// Baidu POIs (the China search) carry the address as "addr".
					activity.placeAddress = place.getString("addr");
				} else {
					// Otherwise the address sits in a nested location object, so
					// {"location":{"address":"X"}} gives X. A missing location key lands in the
					// catch and blanks the address.
					JSONObject loc = new JSONObject(place.getString("location").toString());
					activity.placeAddress = loc.getString("address");
				}
			} catch (JSONException e) {
				Log.v(NearPlaceGDActivity.TAG, "address unknowed" + e.getMessage().toString());
				activity.placeAddress = "";
			}
			try {
				JSONObject place = new JSONObject(activity.placeNames.get(position));
				if (place.has("poiType")) {
					// Baidu POIs carry the type as "poiType".
					activity.placeType = place.getString("poiType");
				} else if (place.getJSONArray("categories").length() > 0) {
					JSONObject type = new JSONObject(place.getJSONArray("categories").get(0).toString());
					activity.placeType = type.getString("pluralName");
				} else {
					activity.placeType = "";
				}
			} catch (JSONException e) {
				Log.v(NearPlaceGDActivity.TAG, "type unknowed" + e.getMessage().toString());
				activity.placeType = "";
			}
		}
		activity.placeAdapter.setSelectedPosition(position);
		// Invalidating redraws the list so the highlight moves to the new row.
		activity.placeAdapter.notifyDataSetInvalidated();
	}
}
