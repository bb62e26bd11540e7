/*
 * Refreshes the progress text and then stops the upgrade on the FwUpdateActivity, in that order.
 */
package com.quademex.autobot.oad;

class FwUpdateStartRunnable implements Runnable
{
    final FwUpdateActivity activity;

    FwUpdateStartRunnable(FwUpdateActivity fwUpdateActivity)
    {
        activity = fwUpdateActivity;
    }

    @Override
    public void run()
    {
    	activity.updateProgressText();
    	activity.stopUpgrade();
    }
}
