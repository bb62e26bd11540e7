/*
 * Receives the result of the background image load on the main thread and hides the loading
 * overlay. It then either shows the decoded bitmap or toasts the error text.
 */
package com.quademex.autobot.view.common;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class ImageDetailHandler extends android.os.Handler {
    
    final ImageDetailActivity activity;
    
    ImageDetailHandler(ImageDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        // The overlay is hidden first so it goes away for every message code.
        CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
        
        if (msg.what == 1)
        {
            Bitmap bitmap = (Bitmap) msg.obj;
            
            ImageView imagedetail = (ImageView) activity.findViewById(R.id.imagedetail);
            // msg.obj is null when no media id was given, and the view is then left empty.
            imagedetail.setImageBitmap(null);
            imagedetail.setImageBitmap(bitmap);
            imagedetail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            
            // Once the image is shown, tapping it closes the screen.
            imagedetail.setOnClickListener(new ImageDetailBackListener(this));
        }
        else if (msg.what == -1)
        {
            Toast.makeText(activity.appContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    }

}
