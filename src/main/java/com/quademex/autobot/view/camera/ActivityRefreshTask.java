package com.quademex.autobot.view.camera;

/**
 * Runnable that hides the player's controls while the settings panel is shown.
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
        activity.videoPlayerFragment.hideControls();
    }
}
