/*
 * Adds a fixed 1000 ms to the shared elapsedMillis on each run, on the Timer's thread; after 5
 * runs it reads 5000.
 */
package com.quademex.autobot.oad;

import java.util.TimerTask;

/**
 * Timer task for elapsed time counter
 */
class ElapsedTimeTask extends TimerTask
{
    final FwUpdateActivity activity;

    ElapsedTimeTask(FwUpdateActivity fwUpdateActivity)
    {
        activity = fwUpdateActivity;
    }

    public void run()
    {
        TransferState stats = activity.stats;
        stats.elapsedMillis = (int)((long)stats.elapsedMillis + 1000L);
    }
}
