/*
 * Closes the image detail screen when the full image is tapped, reaching the activity through the
 * handler that installed this listener.
 */
package com.quademex.autobot.view.common;

import android.view.View;

class ImageDetailBackListener implements View.OnClickListener {
    
    final ImageDetailHandler parent;
    
    ImageDetailBackListener(ImageDetailHandler parent)
    {
        this.parent = parent;
    }
    
    @Override
    public void onClick(View arg0) {
        parent.activity.finish();
    }

}
