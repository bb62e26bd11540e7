/*
 * Copies the bytes at a URL into filePath in 1 KB chunks on whichever thread runs it. onSuccess
 * runs after the streams close, and onFailure runs if any step throws. Either callback may be
 * null. The DownloadManager argument is accepted but not stored.
 */
package com.quademex.autobot.image2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadRunnable implements Runnable {
  private final String filePath;
  private final String url;
  private final Runnable onSuccess;
  private final Runnable onFailure;

  DownloadRunnable(DownloadManager downloadmanager, String filePath, String url, Runnable onSuccess, Runnable onFailure) {
    super();
    this.filePath = filePath;
    this.url = url;
    this.onSuccess = onSuccess;
    this.onFailure = onFailure;
  }

  public void run() {
    byte data[];
    long total;
    int count;
    // mkdirs creates every directory on filePath, including its last name. Deleting that last,
    // empty directory, or an old file already there, leaves the parent directories in place, so
    // FileOutputStream can create the file.
    File file = new File(filePath);
    file.mkdirs();
    if (file.exists()) {
      file.delete();
    }
    try {
      System.out.println("url:" + url);
      System.out.println("filePath:" + filePath);
      URL url2 = new URL(com.quademex.autobot.common.AppConfig.resolve(url));
      URLConnection urlConnection = url2.openConnection();
      urlConnection.connect();
      urlConnection.getContentLength();
      InputStream input = new BufferedInputStream(url2.openStream());
      OutputStream outputStream = new FileOutputStream(filePath);
      data = new byte[1024];
      total = 0L;
      while ((count = input.read(data)) != -1) {
        total += count;
        System.out.println("-----------------" + total);
        outputStream.write(data, 0, count);
      }

      outputStream.flush();
      outputStream.close();
      input.close();
      if (onSuccess != null) {
        onSuccess.run();
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (onFailure != null) {
        onFailure.run();
      }
    }
  }
}
