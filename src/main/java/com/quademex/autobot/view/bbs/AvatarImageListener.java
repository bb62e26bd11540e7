/*
 * Drives the avatar ImageView during an image-loader request. While loading, and when a load
 * completes with no bitmap, it shows the default avatar drawable. A decoded bitmap is shown
 * cropped to a circle through BitmapUtils. Failures reach onLoadingFailed but change nothing here,
 * so the fail image from the loader's display options stays.
 */
package com.quademex.autobot.view.bbs;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.vagoapp.autobot.R;
import com.quademex.autobot.image.BitmapUtils;

class AvatarImageListener extends SimpleImageLoadingListener
{
  final ChannelListAdapter adapter;

  AvatarImageListener(ChannelListAdapter adapter)
  {
    this.adapter = adapter;
  }

  public void onLoadingStarted(String imageUri, View view)
  {
    ((ImageView)view).setImageResource(R.drawable.setting_defaultavatar);
  }

  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    // A null bitmap falls through to the default avatar, so a completed load always leaves some
    // image in the view.
    if (bitmap != null)
    {
      ((ImageView)view).setImageBitmap(BitmapUtils.cropToCircle(bitmap));
      return;
    }
    ((ImageView)view).setImageResource(R.drawable.setting_defaultavatar);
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
