package com.quademex.autobot.view.main;

import android.os.Message;

/**
 * Loads the track for syncKey and then its images off the UI thread. It reports 1 when images
 * exist, 2 when none, and -1 with the exception.
 */
class GalleryScanThread extends Thread {
  final PhotoGalleryActivity activity;
  GalleryScanThread(PhotoGalleryActivity paramPhotoGalleryActivity)
{
  activity =paramPhotoGalleryActivity;
}
  public void run()
  {
    Message localMessage = Message.obtain(activity.loadHandler);
    try
    {
      activity.loadTrack(activity.syncKey);
      activity.loadImages();
      // An empty image list is not an error; it gets message 2.
      if (activity.images.size() > 0)
        localMessage.what = 1;
      else
        localMessage.what = 2;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localMessage.what = -1;
      localMessage.obj = localException;
    }
    activity.loadHandler.sendMessage(localMessage);
  }
}
