/*
 * Sizes and prepares the cover image view of a channel row when its load starts. The width is the
 * screen width in pixels, and the height is that width less the height_150 dimension. The view
 * gets centre-crop scaling and shows the loading photo. Completion and failure add nothing here,
 * leaving display to the loader's options.
 */
package com.quademex.autobot.view.bbs;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.vagoapp.autobot.R;

class CoverImageListener extends SimpleImageLoadingListener
{
  final ChannelListAdapter adapter;

  CoverImageListener(ChannelListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onLoadingStarted(String imageUri, View view)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    this.adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    // For example, a 1080-pixel-wide screen with height_150 resolving to 450 px gives a 1080 x 630
    // view.
    int height = metrics.widthPixels - (int)this.adapter.activity.getResources().getDimension(R.dimen.height_150);
    view.getLayoutParams().height = height;
    view.getLayoutParams().width = width;
    ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
    ((ImageView)view).setImageResource(R.drawable.loding_photo);
  }

  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
  }

  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
    // every failure type is left without extra handling
    switch (failReason.getType())
    {
    case IO_ERROR:
    case DECODING_ERROR:
    case NETWORK_DENIED:
    default:
      break;
    }
  }
}
