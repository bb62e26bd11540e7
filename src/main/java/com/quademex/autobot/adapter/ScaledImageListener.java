/*
 * Sizes each timeline photo's view before the image loader fetches it. The width is the screen
 * width less 100 pixels, the height keeps the photo's stored aspect ratio, and a placeholder
 * drawable is shown center-cropped meanwhile. Failure and completion take no action; every listed
 * failure type just breaks.
 */
package com.quademex.autobot.adapter;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.MediaImage;

class ScaledImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final TimelineAdapter host;
    private final MediaImage image;

    ScaledImageListener(TimelineAdapter host, MediaImage image) {
        this.host = host;
        this.image = image;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        DisplayMetrics dm = new DisplayMetrics();
        host.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels - 100;
        int photowidth = dm.widthPixels;
        int photoheight = image.getWidth();
        int photoHeight = image.getHeight();
        // photoheight holds the stored width and photoHeight the height; the float cast keeps the
        // fraction until the end. Example: a 1080-px screen gives width 980, and a 4000×3000 photo
        // gives 3000 × 980 / 4000 = 735.
        int hight = (int)((float)photoHeight * width / photoheight);
        view.getLayoutParams().height = hight;
        view.getLayoutParams().width = width;
        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ImageView)view).setImageResource(R.drawable.loding_photo1200);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        switch (failReason.getType()) {
            case IO_ERROR:
            case DECODING_ERROR:
            case NETWORK_DENIED:
            case OUT_OF_MEMORY:
            case UNKNOWN:
                break;
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
    }

}
