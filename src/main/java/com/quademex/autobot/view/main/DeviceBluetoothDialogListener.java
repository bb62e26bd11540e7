/*
 * Runs the Bluetooth LE sync confirmation for any Activity. Cancel dismisses the dialog. Confirm
 * either sends the running BluetoothLeService a CMD extra and opens SynProDataActivity, or shows
 * one of three toasts: Android too old, no Bluetooth LE support, or service not running.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.CommonUtils2;

/**
 * Same flow as BluetoothSyncDialogListener, but it uses the screen that asked (DeviceInfoActivity or
 * TrackRecordActivity) as the context and starter.
 */
class DeviceBluetoothDialogListener implements ConfirmDialogListener {

    /**
     * Serves both as the Context for toasts, strings and the service intent and as the starter of
     * the sync screen.
     */
    final Activity activity;

    DeviceBluetoothDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        // Below API 18 the method returns without dismissing, so the dialog stays open; every
        // other path reaches the dismiss at the end.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Toast.makeText(activity, activity.getString(R
                            .string.please_bluetooth),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (CommonUtils2.checkBluetoothLeSupport(activity)) {
                // The service is matched by its class name as a string, which must change along
                // with the class.
                if (CommonUtils2.isServiceRunning(activity,
                        "com.quademex.autobot.service.BluetoothLeService")) {
                    Intent cmdBTService2 = new Intent(activity, BluetoothLeService.class);
                    cmdBTService2.putExtra("CMD", "AA6900");
                    activity.startService(cmdBTService2);
                    activity.startActivity(new Intent(activity,
                            SynProDataActivity.class));
                } else {
                    Toast.makeText(activity,
                            activity.getString(R.string.no_bluetooth),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity,
                        activity.getString(R.string.check_bluetooth),
                        Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }
    }
}
