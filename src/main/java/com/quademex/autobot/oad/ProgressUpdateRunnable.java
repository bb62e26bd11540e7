/*
 * Posted to the UI thread by ProgressLoopRunnable to redraw the progress text of the loop's
 * activity.
 */
package com.quademex.autobot.oad;

class ProgressUpdateRunnable implements Runnable
{
    final ProgressLoopRunnable parent;

    ProgressUpdateRunnable(ProgressLoopRunnable loopRunnable)
    {
        parent = loopRunnable;
    }

    @Override
    public void run()
    {
        parent.activity.updateProgressText();
    }
}
