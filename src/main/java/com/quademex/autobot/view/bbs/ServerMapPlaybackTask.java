/*
 * Acts as the timer tick for route playback. While playing, each tick sends playIndex to
 * animationHandler as what 0 and then advances it. Past the last point it resets the index to 0,
 * clears playing and sends index 0, so the marker returns to the start. When not playing, it stops
 * playback and sends what 1, which resets the play button icon.
 */
package com.quademex.autobot.view.bbs;

import android.os.Message;

import java.util.TimerTask;

class ServerMapPlaybackTask extends TimerTask
{
  final ServerMapViewActivity activity;

  ServerMapPlaybackTask(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (this.activity.playing)
    {
      if (this.activity.currentTrackPoints.size() > this.activity.playIndex)
      {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = Integer.valueOf(this.activity.playIndex);
        this.activity.animationHandler.sendMessage(msg);
        this.activity.playIndex = (1 + this.activity.playIndex);
      }
      else
      {
        this.activity.playIndex = 0;
        this.activity.playing = false;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = Integer.valueOf(this.activity.playIndex);
        this.activity.animationHandler.sendMessage(msg);
      }
    }
    else
    {
      this.activity.stopPlayback();
      this.activity.playing = false;
      Message msg = new Message();
      msg.what = 1;
      msg.obj = "";
      this.activity.animationHandler.sendMessage(msg);
    }
  }
}
