/*
 * Handles the camera access point result broadcast for AddWifiActivity: it closes the activity's
 * progress dialog, then either saves the chosen network and finishes or shows a failure toast.
 */
package com.quademex.autobot.view.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.vagoapp.autobot.R;

class AddWifiReceiver extends BroadcastReceiver {
    final AddWifiActivity activity;

    AddWifiReceiver(AddWifiActivity addWifiActivity) {
    	activity = addWifiActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the "com.camera.ap" action is handled, and the "msg" extra defaults to false, so a
        // missing extra counts as a failed connection.
        if ("com.camera.ap".equals(intent.getAction())) {
            boolean msg = intent.getBooleanExtra("msg", false);
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            if (msg) {
            	activity.saveWifiInfo(activity.selectedResult.SSID, activity.selectedResult.BSSID, activity.selectedSsid);
                activity.turnOffCamera();
                activity.finish();
                return;
            }
            Toast.makeText(context, R.string.camera_camera_connect_failed, Toast.LENGTH_LONG).show();
        }
    }
}
