/*
 * When the adapter is editable, a tap opens a nearby-place screen for one segment and waits for
 * its result under request code 123. The screen opened depends on whether the context is in a
 * China locale. TimelineAdapter attaches this listener to a stay's description text.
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

class DescClickListener implements View.OnClickListener {
    private final Segment segment;
	final TimelineAdapter adapter;

    DescClickListener(TimelineAdapter adapter, Segment segment) {
    	this.adapter = adapter;
        this.segment = segment;
    }

    public void onClick(View v) {

    	// A tap is ignored unless the adapter was built editable.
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
    		// A description containing the Chinese, English or Russian word for edit is sent as an
    		// empty string.
    		bundle.putString("desc", (segment.getDesc().contains("编辑")||segment.getDesc().contains("Edit") || segment.getDesc().contains("редактор")) ? "" : segment.getDesc());
    		bundle.putInt("position", 0);
    		bundle.putString("synckey", segment.getTrackId());

    		// The adapter's context is cast to Activity to start the screen, so it must be an
    		// Activity.
    		intent.putExtras(bundle);

    		((Activity) adapter.context).startActivityForResult(intent, 123);
    	}
    }
}
