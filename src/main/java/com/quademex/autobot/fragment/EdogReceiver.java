/*
 * Routes three edog broadcast actions to the owning MapFragment. A camera alert adds the camera
 * icon, the matching end action clears the edog views, and a speed-limit action passes its string
 * extra on for display. Any other action is ignored.
 */
package com.quademex.autobot.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vagoapp.autobot.R;

class EdogReceiver extends BroadcastReceiver {
	final MapFragment owner;

	EdogReceiver(MapFragment mapfragment) {
		super();
		owner = mapfragment;
	}

	public void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		boolean flag = s.equals("action_edog_camera");
		if (flag) {
			owner.addEdogIcon(R.drawable.bg_map_shexiangtou);
		} else {
			boolean flag1 = s.equals("action_edog_camera_end");
			if (flag1) {
				owner.clearEdogViews();
			} else {
				boolean flag2 = s.equals("action_edog_speed_limit");
				if (flag2) {
					String s1 = intent.getStringExtra("extra_edog_speed_limit");
					owner.showSpeedLimit(s1);
				}
			}
		}
	}
}
