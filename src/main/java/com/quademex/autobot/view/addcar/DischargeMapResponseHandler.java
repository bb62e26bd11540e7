/*
 * Turns a JSON reply whose DATA is an array of objects with name and m_id into maps appended to
 * modelMaps, then binds modelMaps to modelList through a MapListAdapter. The adapter is built
 * whenever the body parses, even when SUCCESS is false, and then shows whatever modelMaps already
 * held. onFinish hides the loading view on success and on failure.
 */
package com.quademex.autobot.view.addcar;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.util.Log;

import com.quademex.autobot.adapter.MapListAdapter;
import com.quademex.autobot.util.CommonUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DischargeMapResponseHandler extends AsyncHttpResponseHandler {
	final CarDischargeActivity activity;
	DischargeMapResponseHandler(CarDischargeActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(String string) {
		super.onSuccess(string);
		Log.e("success3", string);
		try {
			JSONObject jobj = new JSONObject(string);
			boolean success = (Boolean) jobj.get("SUCCESS");
			if (success) {
				JSONArray array = jobj.getJSONArray("DATA");
				for (int i = 0; i < array.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject object = array.getJSONObject(i);
					// getString throws if name or m_id is missing, which ends the loop and skips
					// the adapter setup.
					String name = object.getString("name");
					String m_id = object.getString("m_id");
					map.put("name", name);
					map.put("m_id", m_id);
					activity.modelMaps.add(map);
				}
			}
			activity.engineAdapter = new MapListAdapter(activity.appContext,
					activity.modelMaps);
			activity.modelList.setAdapter(activity.engineAdapter);
			activity.engineAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
	}
}
