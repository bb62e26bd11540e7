/*
 * Receives results posted by GalleryScanThread and GalleryLoadThread on the activity's loadHandler
 * and turns each result code into a UI change on the handler's thread.
 */
package com.quademex.autobot.view.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class GalleryHandler extends Handler {
  final PhotoGalleryActivity activity;
  GalleryHandler(PhotoGalleryActivity activity)
{
  this.activity =activity;
}
  public void handleMessage(Message msg)
  {
    // Loading is hidden for every message, including codes this method otherwise ignores, such as
    // the -1 the threads send on an exception.
    CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
    // Code 1 means images were found, 2 that none were, and 3 that the selected images were
    // processed and the screen can close.
    if (msg.what == 1)
    {
      activity.galleryAdapter.setSelected(activity.selectedImages);
      activity.galleryAdapter.notifyDataSetChanged();
    }
    else if (msg.what == 2)
    {
      Toast.makeText(activity.appContext, activity.getResources().getString(R.string.no_pictures), Toast.LENGTH_SHORT).show();
    }
    else if (msg.what == 3)
    {
      activity.finish();
      activity.overridePendingTransition(0, R.anim.slide_out_up);
    }
  }
}
