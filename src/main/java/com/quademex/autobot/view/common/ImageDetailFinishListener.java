/*
 * Click listener that finishes the ImageDetailActivity it was built with, which closes the image
 * detail screen.
 */
package com.quademex.autobot.view.common;

import android.view.View;

class ImageDetailFinishListener implements View.OnClickListener {
    
    final ImageDetailActivity activity;
    
    ImageDetailFinishListener(ImageDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        activity.finish();
    }

}
