/*
 * Fills in a timeline segment's place from a venue-search reply, using the first entry of
 * response.venues for name, address and category. The name goes to the text view and the Segment,
 * and the category picks the icon and becomes the Segment's place type. saveVenue then writes all
 * three through the TimelineAdapter's DAOs. HTTP failures do nothing.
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
 * 根据经纬度获取停留点名称异步回调方法。
 */
class VenueSearchHandler extends AsyncHttpResponseHandler {

    final TimelineAdapter host;
    private final TextView nameView;
    private final Segment segment;
    private final ImageView iconView;

    VenueSearchHandler(TimelineAdapter host, TextView nameView, Segment segment, ImageView iconView) {
        this.host = host;
        this.nameView = nameView;
        this.segment = segment;
        this.iconView = iconView;
    }

    /**
     * 根据经纬度，查找姓名成功回调函数
     */
    @Override
    public void onSuccess(final String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A reply without a response key makes get throw, and the outer catch leaves
            // everything unchanged.
            if (jsonObject.get("response") == null)
                return;
            JSONArray response = new JSONObject(jsonObject.get("response").toString()).getJSONArray("venues");
            String venue = "";
            // An empty venues array leaves venue empty, so nothing is shown or saved.
            if (response.length() > 0) {
                venue = response.getJSONObject(0).toString();
            }
            if (!"".equals(venue)) {
                JSONObject venueJsonObject = new JSONObject(venue);
                String name = "停留点";
                // Each field has its own catch: a venue without a name keeps the default stop
                // label, and a missing location or address leaves the address empty.
                try {
                    name = venueJsonObject.getString("name");
                } catch (JSONException e) {
                }
                nameView.setText(name);
                segment.setTilte(name);
                String addresss = "";
                try {
                    JSONObject location = new JSONObject(venueJsonObject.getString("location").toString());
                    addresss = location.getString("address");
                } catch (JSONException e) {
                }
                String placeType = "";
                try {
                    // The place type is the first category's pluralName, or empty when categories
                    // is absent or empty; an empty type still goes to getPoiIconResFull for the
                    // icon.
                    if (venueJsonObject.getJSONArray("categories").length() > 0) {
                        JSONObject placeTypeObj = new JSONObject(venueJsonObject.getJSONArray("categories").get(0).toString());
                        placeType = placeTypeObj.getString("pluralName");
                    }
                } catch (JSONException e) {
                }
                System.out.println("mPlaceType:" + placeType);

                iconView.setImageResource(CommonUtils2.getPoiIconResFull(placeType, 0));
                segment.setPlaceType(placeType);

                // 保存到数据库
                saveVenue(name, addresss, placeType, segment);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same writes as PoiSearchHandler.savePoi: name, address and type with is_sync 0 on the
     * segment row by id, then is_sync 0 on the track row by track id.
     */
    public void saveVenue(String name, String addresss, String placeType, Segment segment) {
        ContentValues valudes = new ContentValues();
        valudes.put("address", addresss);
        valudes.put("name", name);
        valudes.put("place_type", placeType);
        valudes.put("is_sync", 0);
        host.segmentDao.updateSegment(
                segment.getId(), valudes);

        ContentValues valudes2 = new ContentValues();
        valudes2.put("is_sync", 0);
        host.placeDao.updateTrack(
                segment.getTrackId(), valudes2);
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }
}
