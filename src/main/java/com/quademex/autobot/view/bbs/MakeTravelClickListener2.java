/*
 * Opens MakeTravelActivity on click. It passes the track activity's dates list and its
 * fromActivity value as extras under the keys dates and AddFromActivity.
 */
package com.quademex.autobot.view.bbs;

import android.content.Intent;
import android.view.View;

class MakeTravelClickListener2
  implements View.OnClickListener
{
  final BBSMyTrackActivity activity;

  MakeTravelClickListener2(BBSMyTrackActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity.appContext, MakeTravelActivity.class);
    intent.putStringArrayListExtra("dates", this.activity.dates);
    intent.putExtra("AddFromActivity", this.activity.fromActivity);
    this.activity.startActivity(intent);
  }
}
