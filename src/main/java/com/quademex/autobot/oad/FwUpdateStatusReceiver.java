/*
 * Handles the OAD service's broadcasts for a FwUpdateActivity. Notifications from the identify
 * characteristic update the device image header, and failed writes show a toast with the GATT
 * status. Service discovery triggers prepareUpgrade once the service is bound.
 */
package com.quademex.autobot.oad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quademex.autobot.util.ByteUtils;

class FwUpdateStatusReceiver extends BroadcastReceiver
{
    final FwUpdateActivity activity;

    FwUpdateStatusReceiver(FwUpdateActivity fwUpdateActivity)
    {
        activity = fwUpdateActivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("com.quademex.autobot.oad.ACTION_DATA_NOTIFY".equals(action))
        {
            byte data[] = intent.getByteArrayExtra("com.quademex.autobot.oad.EXTRA_DATA");
            String uuid = intent.getStringExtra("com.quademex.autobot.oad.EXTRA_UUID");
            // Notifications from any other characteristic are dropped before the payload is read.
            if (!uuid.equals(activity.identifyCharacteristic.getUuid().toString()))
            {
            	return;
            }
            //对设备相关的信息进行更新
            activity.deviceHeader.headerVersion = ByteUtils.toShort(data[1], data[0]);
            // Bit 0 of the version picks the image type: a version of 3 gives 'B', and 2 gives
            // 'A'.
            if ((1 & activity.deviceHeader.headerVersion) == 1)
                activity.deviceHeader.headerType = 'B';
             else
                activity.deviceHeader.headerType = 'A';
            // Bytes 2 and 3 give the image length, so the payload needs at least 4 bytes.
            activity.deviceHeader.headerLength = ByteUtils.toShort(data[3], data[2]);
        } else
        if ("com.quademex.autobot.oad.ACTION_DATA_WRITE".equals(action))
        {
            int status = intent.getIntExtra("com.quademex.autobot.oad.EXTRA_STATUS", 0);
            if (status != 0)
                Toast.makeText(context, (new StringBuilder()).append("GATT error: status=").append(status).toString(), Toast.LENGTH_SHORT).show();
        } else
        if ("com.quademex.autobot.oad.ACTION_GATT_SERVICES_DISCOVERED".equals(action) && activity.oadServiceConnection != null)
        {
            // This covers discovery that finishes after binding; OadServiceConnection handles the
            // case where the OAD service is already known.
            activity.prepareUpgrade();
        }
        return;
    }
}
