/*
 * Has the same effect as DescClickListener: when the adapter is editable, a tap sends the
 * segment's title, address, place type, description and track id to a nearby-place activity chosen
 * by locale. It starts that activity for a result with code 123. TimelineAdapter attaches it to
 * the description text of non-stay rows.
 */
package com.quademex.autobot.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.NearPlaceGDActivity;
import com.quademex.autobot.view.main.NearPlaceGGActivity;

class PlaceClickListener implements View.OnClickListener {
    private final Segment segment;
    final TimelineAdapter adapter;

    PlaceClickListener(TimelineAdapter adapter, Segment segment) {
        this.adapter = adapter;
        this.segment = segment;
    }

    public void onClick(View v) {
        // Inert unless the adapter was constructed editable.
        if (adapter.editable) {
            Intent intent = new Intent();
            if (CommonUtils2.isChinaLocale(adapter.context)) {
                intent.setClass(adapter.context, NearPlaceGDActivity.class);
            } else {
                intent.setClass(adapter.context, NearPlaceGGActivity.class);
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("TimeLineItem", segment);
            bundle.putBoolean("isFromAdd", adapter.editable);
            bundle.putString("placeName", segment.getTilte());
            bundle.putString("placeAddress", segment.getAddress());
            bundle.putString("placeType", segment.getPlaceType());
            // A placeholder description containing the word for edit in Chinese, English or
            // Russian is passed on as empty.
            bundle.putString("desc",
                    (segment.getDesc().contains("编辑") || segment.getDesc().contains("Edit") || segment.getDesc().contains(
                            "редактор")) ? "" : segment.getDesc());
            bundle.putInt("position", 0);
            bundle.putString("synckey", segment.getTrackId());

            // Starting for a result needs the adapter's context to be an Activity.
            intent.putExtras(bundle);
            ((Activity) (adapter.context)).startActivityForResult(intent, 123);
        }
    }
}
