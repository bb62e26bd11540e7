/*
 * Dialog button listener that finishes its FwUpdateActivity; the dialog and button id are ignored.
 */
package com.quademex.autobot.oad;

import android.content.DialogInterface;

class FinishFwUpdateListener implements DialogInterface.OnClickListener
{

    final FwUpdateActivity activity;

    FinishFwUpdateListener(FwUpdateActivity fwUpdateActivity)
    {
        activity = fwUpdateActivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
