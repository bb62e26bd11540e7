/*
 * Background loop that feeds firmware blocks while activity.upgrading is set. Each pass sleeps 20
 * ms, writes up to four blocks, and may post a progress refresh to the UI thread.
 */
package com.quademex.autobot.oad;

class ProgressLoopRunnable implements Runnable
{
    final FwUpdateActivity activity;

    ProgressLoopRunnable(FwUpdateActivity fwUpdateActivity)
    {
        activity = fwUpdateActivity;
    }

    @Override
    public void run()
    {
        while (activity.upgrading)
        {
        	try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
            // upgrading is tested before every write, so a stop takes effect within one block.
            for (int i = 0; i < 4 & activity.upgrading; i++)
                activity.writeNextBlock();
            
            // update progress every 100 blocks
            if(activity.stats.currentBlock % 100 == 0)
            	activity.runOnUiThread(new ProgressUpdateRunnable(this));
        }

    }
}
