/*
 * Reads the segment index, user id, car id and date list from the launching intent on a background
 * thread. It then keys the first date as the md5 of user id, car id and date joined without
 * separators. Finally it calls loadSegments, which ServerSegmentLoadCallback continues through the
 * remaining dates.
 */
package com.quademex.autobot.view.bbs;

import android.os.Message;

import com.quademex.autobot.util.CommonUtils2;

class ServerMapLoadThread extends Thread
{
  final ServerMapViewActivity activity;

  ServerMapLoadThread(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Message msg = new Message();
    try
    {
      this.activity.segmentIndex = this.activity.getIntent().getIntExtra("SegmentBean", 0);
      this.activity.urlPrefix = this.activity.getIntent().getStringExtra("user_id");
      this.activity.urlSuffix = this.activity.getIntent().getStringExtra("car_id");
      this.activity.trackIds = this.activity.getIntent().getStringArrayListExtra("dates");
      if ((this.activity.trackIds == null) || (this.activity.trackIds.size() < 0))
        return;
      this.activity.currentTrackId = CommonUtils2.md5(new StringBuilder(String.valueOf(this.activity.urlPrefix)).append(this.activity.urlSuffix).append(this.activity.trackIds.get(0)).toString());
      this.activity.trackPoints.clear();
      this.activity.loadSegments(this.activity.currentTrackId);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      msg.what = -1;
      msg.obj = e;
    }
    // On success the message is also sent with what left at 0, so loadHandler receives 0 or -1
    // from here.
    this.activity.loadHandler.sendMessage(msg);
  }
}
