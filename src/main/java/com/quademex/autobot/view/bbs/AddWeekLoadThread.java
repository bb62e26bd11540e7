/*
 * Runs buildTrackList off the UI thread and reports to the activity's handler: what 1 on success,
 * or what -1 with the exception in obj on failure.
 */
package com.quademex.autobot.view.bbs;

import android.os.Message;

class AddWeekLoadThread extends Thread
{
  final AddWeekViewActivity activity;

  AddWeekLoadThread(AddWeekViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Message msg = new Message();
    try
    {
      this.activity.buildTrackList();
      msg.what = 1;
      msg.obj = "ok";
    }
    catch (Exception e)
    {
      e.printStackTrace();
      msg.what = -1;
      msg.obj = e;
    }
    this.activity.handler.sendMessage(msg);
  }
}
