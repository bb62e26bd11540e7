/*
 * Timer task that drives route playback for MyMapViewActivity. Each tick while loaded is true
 * posts the current step index (what=0) to progressHandler. After the last point it posts step 0
 * and clears loaded. The next tick then stops playback and posts what=1. Example with 3 points:
 * ticks send 0, 1, 2, then 0, then stop.
 */
package com.quademex.autobot.view.bbs;

import android.os.Message;

import java.util.TimerTask;

class MyMapPlaybackTask extends TimerTask
{
  final MyMapViewActivity activity;
  MyMapPlaybackTask(MyMapViewActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void run()
  {
    if (activity.loaded)
    {
      // When playStep reaches the number of points, the else branch rewinds to 0 instead of
      // posting an index out of range.
      if (activity.currentPoints.size() > activity.playStep)
      {
        Message message = new Message();
        message.what = 0;
        message.obj = activity.playStep;
        activity.progressHandler.sendMessage(message);
        activity.playStep++;
      }
      else
      {
        activity.playStep = 0;
        activity.loaded = false;
        Message message = new Message();
        message.what = 0;
        message.obj = activity.playStep;
        activity.progressHandler.sendMessage(message);
      }
    }
    else
    {
      // This branch is also reached if playback starts before loading has set loaded.
      activity.stopPlayback();
      activity.loaded = false;
      Message message = new Message();
      message.what = 1;
      message.obj = "";
      activity.progressHandler.sendMessage(message);
    }
  }
}
