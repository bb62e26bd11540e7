/*
 * Dialog button listener that finishes its DeviceActivity whichever button is pressed, since the
 * which argument is ignored.
 */
package com.quademex.autobot.oad;

import android.content.DialogInterface;

class FinishDeviceActivityListener
    implements android.content.DialogInterface.OnClickListener
{

    final DeviceActivity activity;

    FinishDeviceActivityListener(DeviceActivity deviceActivity)
    {
        activity = deviceActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
