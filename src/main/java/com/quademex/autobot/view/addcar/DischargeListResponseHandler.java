/*
 * Fills CarDischargeActivity's engines list from a JSON reply whose DATA is an array of strings.
 * The list is shown on yearGallery through a DischargeValueAdapter, the selector that
 * CarDischargeSelectListener reads. A false SUCCESS flag shows the network-error toast, and a
 * parse error is only printed. onFinish hides the loading view whether the request succeeded or
 * failed.
 */
package com.quademex.autobot.view.addcar;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.adapter.DischargeValueAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DischargeListResponseHandler extends AsyncHttpResponseHandler {
	final CarDischargeActivity activity;
	DischargeListResponseHandler(CarDischargeActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String string) {
		super.onSuccess(string);
		try {
			JSONObject jobj = new JSONObject(string);
			boolean success = (Boolean) jobj.get("SUCCESS");
			if (success) {
				JSONArray array = jobj.getJSONArray("DATA");
				// Entries are appended without clearing, so a repeated request adds to the old
				// items; empty strings are skipped.
				for (int i = 0; i < array.length(); i++) {
					String str = (String) array.get(i);
					if (!str.equals(""))
						activity.engines.add(str);
				}
				activity.gangAdapter = new DischargeValueAdapter(activity,
						activity.engines);
				activity.yearGallery.setAdapter(activity.gangAdapter);
				activity.gangAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.network_error), Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
	}

}
