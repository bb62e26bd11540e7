/*
 * Turns completion message code 6 into a UI-thread task that finishes the sync activity; any other
 * code is ignored.
 */
package com.quademex.autobot.view.main;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler {
  final SynProDataActivity activity;

  SyncHandler(SynProDataActivity activity) {
    this.activity = activity;
  }

  public void handleMessage(Message msg) {
    if (msg.what == 6)
      activity.runOnUiThread(new SyncFinishRunnable(this));
  }
}
