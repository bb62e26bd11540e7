/*
 * Runs each download on a new thread of its own. onSuccess or onFailure therefore runs on that
 * thread, not on the caller's.
 */
package com.quademex.autobot.image2;

public class DownloadManager {
  
  public void startDownload(String url, String filePath, Runnable onSuccess, Runnable onFailure) {
    new Thread(new DownloadRunnable(this, filePath, url, onSuccess, onFailure)).start();
  }
}
