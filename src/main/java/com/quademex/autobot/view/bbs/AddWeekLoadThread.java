package com.quademex.autobot.view.bbs;

import android.os.Message;

class AddWeekLoadThread extends Thread
{
  final AddWeekViewActivity activity;

  AddWeekLoadThread(AddWeekViewActivity paramAddWeekViewActivity)
  {
    this.activity = paramAddWeekViewActivity;
  }

  @Override
  public void run()
  {
    Message localMessage = new Message();
    try
    {
      this.activity.buildTrackList();
      localMessage.what = 1;
      localMessage.obj = "ok";
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localMessage.what = -1;
      localMessage.obj = localException;
    }
    this.activity.handler.sendMessage(localMessage);
  }
}
