/*
 * Handles the reverse-geocoding reply for a stop point. It puts the first POI's name into the
 * given text view, then passes the name, address and type to the owning adapter's savePlace
 * together with the LocationRecord.
 */
package com.quademex.autobot.adapter;

import android.content.Context;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quademex.autobot.bean.LocationRecord;

import org.json.JSONObject;

/**
 * 获取位置名称的请求回调。
 * 
 */
class PoiNameCallback extends AsyncHttpResponseHandler {
	private final TextView	nameView;
	private final Context	context;
	private final LocationRecord target;

	final TrackItemAdapter		owner;

	PoiNameCallback(TrackItemAdapter owner, TextView nameView, Context context, LocationRecord target) {
		this.owner = owner;
		this.nameView = nameView;
		this.context = context;
		this.target = target;
	}

	@Override
	public void onSuccess(String t) {
		String name = "", addr = "", poiType = "";
		try {
			if (t != null) {
				// Keeps the text from the first "{" up to, but not including, the last ")", e.g.
				// "cb({...})" becomes "{...}".
				String result = t.substring(t.indexOf("{"), t.lastIndexOf(")"));
				JSONObject obj = new JSONObject(result);

				JSONObject pois = obj.getJSONObject("result").getJSONArray("pois").getJSONObject(0);

				// 名称
				if (pois.get("name") != null && !pois.get("name").equals("")) {
					name = (String) pois.get("name");
				}

				// 显示位置信息
				nameView.setText(name);
				
				// 地址
				if (pois.get("addr") != null) {
					addr = (String) pois.get("addr");
				}
				// 地址类型
				if (pois.get("poiType") != null) {
					poiType = (String) pois.get("poiType");
				}

				// Reached only when the name, addr and poiType keys all exist, since
				// JSONObject.get throws for a missing key and sends control to the catch.
				owner.savePlace(context, name, addr, poiType, target);

			}
		} catch (Exception e) {
			// Shows whatever name was read before the failure, or an empty string.
			nameView.setText(name);
		}
	}

	@Override
	public void onFailure(Throwable exception, String strMsg) {
		// A failed request shows a fixed placeholder label and saves nothing.
		nameView.setText("停留点");
	}

}
