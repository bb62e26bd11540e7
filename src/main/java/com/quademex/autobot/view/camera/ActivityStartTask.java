package com.quademex.autobot.view.camera;

/**
 * Runnable that shows the player's controls again once the settings panel is hidden.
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
        activity.videoPlayerFragment.showControls();
    }
}
