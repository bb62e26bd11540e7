/*
 * Copies the name, address and category of a tapped place entry into NearPlaceGGActivity's
 * placeName, placeAddress and placeType, then marks that row as selected in the list adapter. Each
 * entry in placeNames is a JSON object stored as a string, and it is parsed again for each field.
 */
package com.quademex.autobot.view.main;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class NearPlaceGGItemClickListener implements AdapterView.OnItemClickListener {
	NearPlaceGGItemClickListener(NearPlaceGGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A null entry skips the field updates and leaves the previous values, but the row is
		// still selected below.
		if (activity.placeNames.get(position) != null) {
			try {
				JSONObject json = new JSONObject(
						(String) activity.placeNames.get(position));
				activity.placeName = json.getString("name");
			} catch (JSONException e1) {
				Log.v(NearPlaceGGActivity.TAG, "name unknowed"
						+ e1.getMessage().toString());
				activity.placeName = "";
			}
			// Each field has its own try block, so a missing key blanks only that field. For
			// example, {"name":"A","location":{"address":"B"},"categories":[]} gives name A,
			// address B and an empty type.
			try {
				JSONObject json = new JSONObject(
						(String) activity.placeNames.get(position));
				JSONObject locationObj = new JSONObject(json
						.getString("location").toString());
				activity.placeAddress = locationObj.getString("address");
			} catch (JSONException e1) {
				Log.v(NearPlaceGGActivity.TAG, "address unknowed"
						+ e1.getMessage().toString());
				activity.placeAddress = "";
			}
			try {
				JSONObject json = new JSONObject(
						(String) activity.placeNames.get(position));
				// Only the first category's pluralName is used; an empty array gives an empty
				// type.
				if (json.getJSONArray("categories").length() > 0) {
					JSONObject categoriesObj = new JSONObject(json
							.getJSONArray("categories").get(0).toString());
					activity.placeType = categoriesObj.getString("pluralName");
				} else {
					activity.placeType = "";
				}
			} catch (JSONException e1) {
				Log.v(NearPlaceGGActivity.TAG, "type unknowed"
						+ e1.getMessage().toString());
				activity.placeType = "";
			}
		}
		// Runs for every tap, null entry or not, so the highlight always follows the tapped row.
		activity.listAdapter.setSelectedPosition(position);
		activity.listAdapter.notifyDataSetInvalidated();
	}

	final NearPlaceGGActivity activity;
}
