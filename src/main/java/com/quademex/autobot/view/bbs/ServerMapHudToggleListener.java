/*
 * Handles the play button for ServerMapViewActivity. If a playback timer or task already exists, a
 * click toggles playing, which ServerMapPlaybackTask reads on each tick, and swaps the icon.
 * Otherwise it sets playing before calling startPlayback, so the first tick advances instead of
 * stopping playback.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

import com.vagoapp.autobot.R;

class ServerMapHudToggleListener
  implements View.OnClickListener
{
  final ServerMapViewActivity activity;

  ServerMapHudToggleListener(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if ((this.activity.playTimer != null) || (this.activity.playTask != null))
    {
      if (this.activity.playing)
      {
        this.activity.playing = false;
        this.activity.playButton.setBackgroundResource(R.drawable.map_mode_btn);
        return;
      }
      this.activity.playing = true;
      this.activity.playButton.setBackgroundResource(R.drawable.map_hud_btn);
      return;
    }
    this.activity.playing = true;
    this.activity.startPlayback();
    this.activity.playButton.setBackgroundResource(R.drawable.map_hud_btn);
  }
}
