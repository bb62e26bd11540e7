/*
 * Handles the confirm dialog in TrackRecordFragment that starts a sync through BluetoothLeService.
 * Cancel only closes the dialog. Confirm checks the Android version, Bluetooth LE support and
 * whether the service is running. It then either sends the service a command and opens
 * SynProDataActivity, or shows a toast naming the check that failed.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.CommonUtils2;

class BluetoothSyncDialogListener implements ConfirmDialogListener {

    final TrackRecordFragment fragment;

    BluetoothSyncDialogListener(TrackRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        // JELLY_BEAN_MR2 is API 18; below it the method only shows a toast and returns without
        // dismissing, so the dialog stays on screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Toast.makeText(fragment.appContext,
                    fragment.getString(R.string.please_bluetooth),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (CommonUtils2.checkBluetoothLeSupport(fragment.appContext)) {
                // The service is found by its fully qualified class name as a plain string, so
                // this text must change if the class is moved or renamed.
                if (CommonUtils2.isServiceRunning(fragment.appContext,
                        "com.quademex.autobot.service.BluetoothLeService")) {
                    // startService on a service that is already running delivers this intent to
                    // its onStartCommand, and only then does the sync screen open.
                    Intent cmdBTService2 = new Intent(fragment.appContext,
                            BluetoothLeService.class);
                    cmdBTService2.putExtra("CMD", "AA6900");
                    fragment.appContext.startService(cmdBTService2);
                    fragment.startActivity(new Intent(
                            fragment.appContext,
                            SynProDataActivity.class));
                } else {
                    Toast.makeText(fragment.appContext,
                            fragment.getString(R.string.no_bluetooth),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.appContext,
                        fragment.getString(R.string.check_bluetooth),
                        Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }
    }
}
