/*
 * Builds and shows the upgrade-failed alert on the FwUpdateActivity, with one confirm button whose
 * listener finishes the activity. It has to run on the UI thread.
 */
package com.quademex.autobot.oad;

import android.app.AlertDialog;

import com.vagoapp.autobot.R;

class UpgradeFailedRunnable implements Runnable
{
    final FwUpdateActivity activity;

    UpgradeFailedRunnable(FwUpdateActivity fwUpdateActivity)
    {
        activity = fwUpdateActivity;
    }

    @Override
    public void run()
    {
        (new AlertDialog.Builder(activity)).setTitle(R.string.upgrade_failed).setMessage(R.string.prompt_after_upgrade_failed).setPositiveButton(R.string.sure, new UpgradeFailedClickListener(this)).show();
    }
}
