/*
 * Applies the result posted by LoadVehiclesThread to AddCarActivity. Code 1 builds a
 * VehicleListAdapter over the loaded vehicles and shows it in carListView, and -1 shows a short
 * failure toast. Code 0 (no vehicles) and any other code change nothing.
 */
package com.quademex.autobot.view.addcar;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.VehicleListAdapter;

import java.lang.ref.WeakReference;

class AddCarHandler extends Handler {
	
	private WeakReference<AddCarActivity>  activityRef;
	
	
	public AddCarHandler(AddCarActivity activity){
		activityRef = new WeakReference<AddCarActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// The activity is held weakly, so a message that arrives after the activity has been
		// collected is dropped.
		AddCarActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		if (msg.what == 1) {
			activity.adapter = new VehicleListAdapter(
					activity.appContext,
					activity.vehicles,
					R.layout.my_car_item);
			activity.carListView.setAdapter(activity.adapter);
			activity.adapter.setVehicles(activity.vehicles);
			activity.adapter
					.notifyDataSetChanged();
		} else if (msg.what == -1) {
			Toast.makeText(activity.appContext, "加载失败",
					Toast.LENGTH_SHORT).show();
		}
	}
}
