/*
 * Runs on a background thread. It copies the segment index, user and car ids and day list from the
 * activity's intent, then calls loadTimeLines. It posts what=1 to loadHandler on success, or
 * what=-1 with the exception in obj if anything throws.
 */
package com.quademex.autobot.view.bbs;

import android.os.Message;

class MyMapLoadThread extends Thread
{
  final MyMapViewActivity activity;
  MyMapLoadThread(MyMapViewActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void run()
  {
    Message message = new Message();
    try
    {
      // The index defaults to 0 when the intent has no SegmentBean extra.
      activity.segmentIndex =
          activity.getIntent().getIntExtra("SegmentBean", 0);
      activity.idPrefix =
          activity.getIntent().getStringExtra("user_id");
      activity.idSuffix =
          activity.getIntent().getStringExtra("car_id");
      activity.trackKeys =
          activity.getIntent().getStringArrayListExtra("dates");
      activity.loadTimeLines();
      message.what = 1;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      message.what = -1;
      message.obj = e;
    }
    // The message is sent in both cases, so the handler always hears how the load ended.
    activity.loadHandler.sendMessage(message);
  }
}
