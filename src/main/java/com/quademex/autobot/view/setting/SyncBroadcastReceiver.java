/*
 * Drives the Pro settings screen's loading overlay from Bluetooth LE sync broadcasts. A start
 * broadcast resets the percentage to 0, shows the overlay and spins the loading image. Update
 * broadcasts write the progress. An end broadcast sends message code 6 through the activity's
 * messenger, the code SyncHandler treats as sync done, and then, if a network is available, starts
 * a track sync task for the current user's car.
 */
package com.quademex.autobot.view.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.vagoapp.autobot.R;
import com.quademex.autobot.image2.TrackSyncTask2;
import com.quademex.autobot.util.CommonUtils2;

class SyncBroadcastReceiver extends BroadcastReceiver {
    final AutoBotProSetingsActivity activity;

    SyncBroadcastReceiver(AutoBotProSetingsActivity autoBotProSetingsActivity) {
        this.activity = autoBotProSetingsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Each action string must match exactly what the sender broadcasts and what this receiver
        // was registered for.
        if ("com.quademex.autobot.bluetooth.le.ACTION_START_SYNC".equals(action)) {
            activity.loadingText.setText("0");
            activity.loadingLayout.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(
                    activity.appContext, R.anim.track_rotate);
            // Replaces any interpolator from the animation resource with a linear one, so the
            // rotation runs at constant speed.
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            activity.loadingImage.startAnimation(operatingAnim);
        } else if ("com.quademex.autobot.bluetooth.le.ACTION_END_SYNC".equals(action)) {
            Message msg = new Message();
            msg.what = 6;
            try {
                // A RemoteException is only printed, and the track sync below still runs.
                activity.messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // With no network, the track sync task is simply not started.
            if (CommonUtils2.isNetworkAvailable(activity.appContext)) {
                TrackSyncTask2 task = new TrackSyncTask2(
                        activity.appContext, activity.appContext.loadUserInfo().getCarid());
                task.execute("synctrack");
            }
        } else if ("com.quademex.autobot.bluetooth.le.ACTION_UPDATE_SYNC".equals(action)) {
            // Defaults to 1 when the extra is missing. The int cast truncates, so 42.9 is shown as
            // 42.
            float process = intent
                    .getFloatExtra("process", 1);
            activity.loadingText.setText((int) process + "");
        } else if ("com.quademex.autobot.bluetooth.le.ACTION_PWD_AVAILABLE".equals(action)) {
            intent.getStringExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR");
            intent.getByteArrayExtra("com.quademex.autobot.bluetooth.le.EXTRA_DATA_RAW");
        } else if ("com.quademex.autobot.bluetooth.le.ACTION_UPGRADE_AVAILABLE".equals(action)) {
            intent.getStringExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR");
            intent.getByteArrayExtra("com.quademex.autobot.bluetooth.le.EXTRA_DATA_RAW");
        }
    }
}
