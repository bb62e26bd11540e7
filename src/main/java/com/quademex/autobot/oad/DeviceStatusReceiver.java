/*
 * Reacts to the OAD service-discovery broadcast for a DeviceActivity. On success it fills the
 * activity's GATT service list, locates the OAD services and starts the update. On failure it only
 * shows a toast, and every other action is ignored.
 */
package com.quademex.autobot.oad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts the firmware update once the GATT services of the device are discovered.
 */
class DeviceStatusReceiver extends BroadcastReceiver
{
    final DeviceActivity activity;

    DeviceStatusReceiver(DeviceActivity deviceActivity)
    {
        activity = deviceActivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // A missing status extra defaults to 0, which the check below treats as success.
        int status = intent.getIntExtra("com.quademex.autobot.oad.EXTRA_STATUS", 0);
        if ("com.quademex.autobot.oad.ACTION_GATT_SERVICES_DISCOVERED".equals(action))
        {
            if (0 == status)
            {
                activity.gattServices = activity.oadService.getSupportedGattServices();
                activity.findOadServices();
                activity.startFwUpdate();
            } else
            {
                Toast.makeText(activity.getApplication(), "Service discovery failed", Toast.LENGTH_LONG).show();
            }
        }
        return;
    }
}
