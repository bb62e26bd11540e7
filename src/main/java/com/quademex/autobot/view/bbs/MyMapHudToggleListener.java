/*
 * Handles the play button for MyMapViewActivity. If a playback timer or task already exists, a
 * click flips the loaded flag and swaps the button between map_mode_btn and map_hud_btn. Otherwise
 * it sets loaded, calls startPlayback and shows the hud icon.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

import com.vagoapp.autobot.R;

class MyMapHudToggleListener
  implements View.OnClickListener
{
  final MyMapViewActivity activity;

  MyMapHudToggleListener(MyMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if ((this.activity.playTimer != null) || (this.activity.playTask != null))
    {
      if (this.activity.loaded)
      {
        this.activity.loaded = false;
        this.activity.playButton.setBackgroundResource(R.drawable.map_mode_btn);
        return;
      }
      this.activity.loaded = true;
      this.activity.playButton.setBackgroundResource(R.drawable.map_hud_btn);
      return;
    }
    this.activity.loaded = true;
    this.activity.startPlayback();
    this.activity.playButton.setBackgroundResource(R.drawable.map_hud_btn);
  }
}
