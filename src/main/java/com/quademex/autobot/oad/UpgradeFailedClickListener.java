/*
 * Button listener for the upgrade-failed dialog; pressing it finishes the FwUpdateActivity reached
 * through the UpgradeFailedRunnable that built it.
 */
package com.quademex.autobot.oad;

import android.content.DialogInterface;

class UpgradeFailedClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final UpgradeFailedRunnable parent;

    UpgradeFailedClickListener(UpgradeFailedRunnable failedRunnable)
    {
        parent = failedRunnable;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        parent.activity.finish();
    }
}
