package com.quademex.autobot.view.bbs;

import android.os.Message;

import java.util.TimerTask;

class ServerMapPlaybackTask extends TimerTask
{
  final ServerMapViewActivity activity;

  ServerMapPlaybackTask(ServerMapViewActivity paramServerMapViewActivity)
  {
    this.activity = paramServerMapViewActivity;
  }

  @Override
  public void run()
  {
    if (this.activity.playing)
    {
      // Once the index passes the last point it wraps to 0, playback stops, and the marker returns
      // to the first point.
      if (this.activity.currentTrackPoints.size() > this.activity.playIndex)
      {
        Message localMessage2 = new Message();
        localMessage2.what = 0;
        localMessage2.obj = Integer.valueOf(this.activity.playIndex);
        this.activity.animationHandler.sendMessage(localMessage2);
        this.activity.playIndex = (1 + this.activity.playIndex);
      }
      else
      {
        this.activity.playIndex = 0;
        this.activity.playing = false;
        Message localMessage1 = new Message();
        localMessage1.what = 0;
        localMessage1.obj = Integer.valueOf(this.activity.playIndex);
        this.activity.animationHandler.sendMessage(localMessage1);
      }
    }
    else
    {
      // Once playing is false, the next tick stops playback and sends what 1 to reset the play
      // icon.
      this.activity.stopPlayback();
      this.activity.playing = false;
      Message localMessage3 = new Message();
      localMessage3.what = 1;
      localMessage3.obj = "";
      this.activity.animationHandler.sendMessage(localMessage3);
    }
  }
}
