/*
 * Closes the photo gallery screen without confirming a selection, playing the slide-out-up exit
 * animation.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import com.vagoapp.autobot.R;

class GalleryCloseListener implements View.OnClickListener {

  final PhotoGalleryActivity activity;

  GalleryCloseListener(PhotoGalleryActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    activity.finish();
    // Passing 0 as the enter animation means the screen underneath appears without animation while
    // this one slides up.
    activity.overridePendingTransition(0, R.anim.slide_out_up);
  }
}
