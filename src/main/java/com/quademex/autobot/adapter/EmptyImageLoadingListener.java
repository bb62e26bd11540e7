package com.quademex.autobot.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Every callback is empty, so remote photo loads given this listener cause no work beyond the
 * loader's own handling.
 */
class EmptyImageLoadingListener implements com.nostra13.universalimageloader.core.d.a {

    final TrackItemAdapter adapter;

    EmptyImageLoadingListener(TrackItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(String paramString, View paramView) {
    }

    @Override
    public void a(String paramString, View paramView,
                  FailReason paramFailReason) {
    }

    @Override
    public void b(String paramString, View paramView) {
    }

    @Override
    public void a(String paramString, View paramView,
                  Bitmap paramBitmap) {
    }
}
