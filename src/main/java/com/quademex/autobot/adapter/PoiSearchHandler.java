/*
 * Fills in a timeline segment's place from a Baidu reverse-geocoding reply, using the first nearby
 * POI for name, address and type. The name goes to the text view and the Segment, and the type
 * picks the icon and is stored on the Segment. savePoi then writes all three through the
 * TimelineAdapter's DAOs. A JSON or index error, or an HTTP failure, leaves views, segment and
 * database as they were.
 */
package com.quademex.autobot.adapter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.ContentValues;
import android.widget.ImageView;
import android.widget.TextView;

import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度根据经纬度查找姓名回调类
 */
class PoiSearchHandler extends AsyncHttpResponseHandler {
    final TimelineAdapter host;
    private final TextView nameView;
    private final Segment segment;
    private final ImageView iconView;

    PoiSearchHandler(TimelineAdapter host, TextView nameView, Segment segment, ImageView iconView) {
        this.host = host;
        this.nameView = nameView;
        this.segment = segment;
        this.iconView = iconView;
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }

    /**
     * Expects a wrapped reply such as renderReverse({...}), and parses the text from the first "{"
     * up to the last ")". E.g. renderReverse({"status":0}) becomes {"status":0}. A body without
     * "{" or ")" makes substring throw, and nothing is updated.
     */
    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                response = response.substring(response.indexOf("{"),
                                                    response.lastIndexOf(")"));
                // 将String转换为json
                JSONObject jo = new JSONObject(response);
                // 通过键名获取改键值对象并获取值（获取自己想要的值）

                JSONArray result = jo.getJSONObject("result").getJSONArray(
                        "pois");
                // Only the first POI is used; an empty pois array throws JSONException and nothing
                // changes.
                JSONObject obj = result.getJSONObject(0);
                String name = "停留点";
                // get throws JSONException for a missing key, so a reply lacking name, addr or
                // poiType updates nothing; an empty name keeps the default label.
                if (obj.get("name") != null && !obj.get("name").equals("")) {
                    name = (String) obj.get("name");
                }
                String addr = "";
                if (obj.get("addr") != null) {
                    addr = (String) obj.get("addr");
                }
                String type = "";
                if (obj.get("poiType") != null) {
                    type = (String) obj.get("poiType");
                }
                nameView.setText(name);
                segment.setTilte(name);
                iconView.setImageResource(CommonUtils2.getPoiIconResFull(type, 0));
                segment.setPlaceType(type);
                // 保存到数据库
                savePoi(name, addr, type, segment);
            } catch (JSONException e) {
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Writes name, address and place type to the segment row keyed by the segment's id with
     * is_sync set to 0, then sets is_sync to 0 on the track row keyed by its track id.
     */
    public void savePoi(String name, String address, String type, Segment segment) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("name", name);
        values.put("place_type", type);
        values.put("is_sync", 0);
        this.host.segmentDao.updateSegment(
                segment.getId(), values);
        ContentValues trackValues = new ContentValues();
        trackValues.put("is_sync", 0);
        this.host.placeDao.updateTrack(
                segment.getTrackId(), trackValues);
    }
}
