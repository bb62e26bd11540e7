package com.quademex.autobot.view.camera;

/**
 * Runnable that refreshes the activity's video player fragment.
 */
class ActivityRefreshTask implements Runnable {
    final VideoActivity activity;
    
    ActivityRefreshTask(VideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.videoPlayerFragment.refresh();
    }
}
