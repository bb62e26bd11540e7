/*
 * First step of an address lookup for a timeline segment. The reply's first result gives
 * coordinates, which go into a Baidu reverse-geocoding request. That request is handed to
 * TimelineAdapter.requestAddress along with the segment and the address and icon views to fill.
 * HTTP failures do nothing, so no request follows them.
 */
package com.quademex.autobot.adapter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.quademex.autobot.bean.Segment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度逆向 地址解析异步获取类
 */
class GeocodeResponseHandler extends AsyncHttpResponseHandler {
    final TimelineAdapter host;
    private final Segment segment;
    String latitude = null;
    String longitude = null;
    private final TextView addressView;
    private final ImageView iconView;

    GeocodeResponseHandler(TimelineAdapter host, Segment segment, TextView addressView, ImageView iconView) {
        this.host = host;
        this.segment = segment;
        this.addressView = addressView;
        this.iconView = iconView;
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }

    @Override
    public void onSuccess(String response) {
        if (response == null)
            return;
        try {
            JSONObject json = new JSONObject(response);
            JSONArray results = json.getJSONArray("result");
            // Only the first result is read; an empty array or a missing y or x throws
            // JSONException, which is swallowed, and any field not yet set keeps its earlier
            // value.
            JSONObject first = results.getJSONObject(0);
            this.latitude = first.getString("y");
            this.longitude = first.getString("x");
            Log.i("latlng", "====================================>" + this.latitude + "===" + this.longitude);
        } catch (JSONException e) {

        }

        // Latitude comes from the reply's y and longitude from x; the callback parameter asks for
        // a wrapped reply, the form PoiSearchHandler unwraps.
        String tmp = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse" +
                     "&location=" +
                     this.latitude
                     + "," +
                     this.longitude +
                     "&output=json&pois=1";
        Log.i("address",
              "====================================>" + tmp);
        host.requestAddress(tmp,
                            segment,
                            this.addressView,
                            iconView);
    }
}
