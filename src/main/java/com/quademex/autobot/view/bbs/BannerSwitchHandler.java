package com.quademex.autobot.view.bbs;

import android.os.Handler;
import android.os.Message;

class BannerSwitchHandler extends Handler
{
  final BBSFragment fragment;

  BannerSwitchHandler(BBSFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Only what == 1 advances the pager. Every other message is ignored.
   */
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 1:
    }
    // move to the next page, wrapping to the first, and schedule the next switch
    int length = this.fragment.guideImageIds.length;
    int currentItem = this.fragment.guidePager.getCurrentItem();
    // Wraps around. With 3 images, item 2 moves to 0.
    int next = currentItem + 1 == length ? 0 : currentItem + 1;
    this.fragment.guidePager.setCurrentItem(next, true);
    // Re-posts itself every 2000 ms, so one message keeps the rotation going.
    sendEmptyMessageDelayed(1, 2000L);
  }
}
