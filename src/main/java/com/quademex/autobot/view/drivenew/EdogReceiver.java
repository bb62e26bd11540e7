/*
 * Maps electronic-dog broadcasts onto the map. A camera alert adds a camera icon, the end of the
 * alert clears all edog views, and a speed-limit alert passes its string extra to the fragment.
 * Any other action is ignored.
 */
package com.quademex.autobot.view.drivenew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vagoapp.autobot.R;

class EdogReceiver extends BroadcastReceiver {
    final MapFragment fragment;

    EdogReceiver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("action_edog_camera")) {
            fragment.addEdogIcon(R.drawable.bg_map_shexiangtou);
        } else if (action.equals("action_edog_camera_end")) {
            fragment.clearEdogViews();
        } else if (action.equals("action_edog_speed_limit")) {
            String speedLimit = intent
                    .getStringExtra("extra_edog_speed_limit");
            fragment.addSpeedLimitView(speedLimit);
        }
    }
}
