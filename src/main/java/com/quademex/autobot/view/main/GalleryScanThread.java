/*
 * Background worker that loads the track and its images for the activity's syncKey and posts code
 * 1, 2 or -1 to loadHandler.
 */
package com.quademex.autobot.view.main;

import android.os.Message;

class GalleryScanThread extends Thread {
  final PhotoGalleryActivity activity;
  GalleryScanThread(PhotoGalleryActivity activity)
{
  this.activity =activity;
}
  public void run()
  {
    Message msg = Message.obtain(activity.loadHandler);
    try
    {
      // The track loads before the images.
      activity.loadTrack(activity.syncKey);
      activity.loadImages();
      // Code 1 when at least one image loaded, code 2 when the list is empty.
      if (activity.images.size() > 0)
        msg.what = 1;
      else
        msg.what = 2;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      msg.what = -1;
      msg.obj = e;
    }
    activity.loadHandler.sendMessage(msg);
  }
}
