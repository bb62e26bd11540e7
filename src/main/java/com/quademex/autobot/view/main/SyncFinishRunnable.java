/*
 * Finishes sync on the UI thread, showing 100 as the final progress before closing the sync
 * activity.
 */
package com.quademex.autobot.view.main;

class SyncFinishRunnable implements Runnable {
  final SyncHandler handler;

  SyncFinishRunnable(SyncHandler handler) {
    this.handler = handler;
  }

  public void run() {
    handler.activity.loadingText.setText("100");
    handler.activity.finish();
  }
}
