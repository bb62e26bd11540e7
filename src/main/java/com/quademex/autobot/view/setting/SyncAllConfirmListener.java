/*
 * Runs when the sync-all dialog is confirmed and sends a fixed command to the Bluetooth LE
 * service. The checks run in order: API level 18 or newer, then a non-null connector reporting BLE
 * supported and enabled, then the service already running. The first check that fails shows its
 * own toast, and no command is sent.
 */
package com.quademex.autobot.view.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.util.CommonUtils2;

class SyncAllConfirmListener implements android.content.DialogInterface.OnClickListener {
    final SyncAllClickListener parent;

    SyncAllConfirmListener(SyncAllClickListener syncAllClickListener) {
        this.parent = syncAllClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // LE APIs are absent below API 18, so only the long toast is shown.
        if (Build.VERSION.SDK_INT < 18) {
            Toast.makeText(parent.activity,
                    parent.activity.getResources().getString(R.string.please_bluetooth),
                    Toast.LENGTH_LONG).show();
        } else {
            if (parent.activity.bleConnector != null
                    && parent.activity.bleConnector.isBleSupported()
                    && parent.activity.bleConnector.isEnabled()) {
                // The service is looked up by its class name as a string, which must stay equal to
                // BluetoothLeService's full name.
                if (CommonUtils2.isServiceRunning(
                        parent.activity.getApplicationContext(),
                        "com.quademex.autobot.service.BluetoothLeService")) {
                    Intent intent = new Intent(parent.activity,
                            BluetoothLeService.class);
                    intent.putExtra("CMD", "AA6900");
                    // Starts the service from the activity itself, whereas the restore path uses
                    // the activity's appContext field.
                    parent.activity.startService(intent);
                } else {
                    Toast.makeText(
                            parent.activity,
                            parent.activity.getResources().getString(
                                    R.string.no_bluetooth),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(
                        parent.activity,
                        parent.activity.getResources().getString(
                                R.string.check_bluetooth),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
