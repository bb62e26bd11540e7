/*
 * Image-loading callback whose four events all do nothing; TrackItemAdapter passes it when a photo
 * group's thumbnail is fetched from a web address, so that load runs with no extra handling on
 * start, failure, cancel or completion.
 */
package com.quademex.autobot.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

class EmptyImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final TrackItemAdapter adapter;

    EmptyImageLoadingListener(TrackItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                  FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                  Bitmap loadedImage) {
    }
}
