/*
 * Opens NearPlaceGDActivity for the selected place, packing currentLine and its title, address,
 * place type, description, position 0 and the track's sync key into a bundle. currentLine must be
 * a Segment, or the casts throw. The result comes back to MapViewActivity under request code 1.
 */
package com.quademex.autobot.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.view.main.NearPlaceGDActivity;

class NearPlaceClickListener implements OnClickListener {

	final MapViewActivity activity;

	NearPlaceClickListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.appContext,
				NearPlaceGDActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("TimeLineItem", activity.currentLine);
		bundle.putString("placeName", ((Segment) activity.currentLine).getTilte());
		bundle.putString("placeAddress", ((Segment) activity.currentLine).getAddress());
		bundle.putString("placeType", ((Segment) activity.currentLine).getPlaceType());
		bundle.putString("desc", ((Segment) activity.currentLine).getDesc());
		bundle.putInt("position", 0);
		bundle.putString("synckey", activity.track.getSyncKey());
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}
}
