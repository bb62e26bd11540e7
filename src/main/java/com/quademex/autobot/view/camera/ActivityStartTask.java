package com.quademex.autobot.view.camera;

/**
 * Runnable that calls start on the activity's video player fragment.
 */
class ActivityStartTask implements Runnable {
    final VideoActivity activity;
    
    ActivityStartTask(VideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.videoPlayerFragment.start();
    }
}
