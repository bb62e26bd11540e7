/*
 * Broadcast receiver that closes the DriveActivity it was built with when one of three stop or
 * disconnect actions arrives; any other action is ignored.
 */
package com.quademex.autobot.view.drive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityFinishReceiver extends BroadcastReceiver {

    final DriveActivity activity;

    ActivityFinishReceiver(DriveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Actions are compared as exact strings: two stop-data actions and one GATT-disconnected
        // action all lead to the same finish.
        if (action.equals("com.quademex.autobotmini.bluetooth.le.ACTION_STOP_DATA")||action.equals("com.quademex.autobot.bluetooth.le.ACTION_STOP_DATA")
            ||action.equals("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
            activity.finish();
        }
    }
}
