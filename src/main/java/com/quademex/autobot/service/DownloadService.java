/*
 * IntentService that downloads the file named by the "URL" extra into AppPaths.downloadDir and
 * shows its progress as a percentage in one notification with id 0. When the download is done, it
 * makes the file readable for other processes, sets the notification to open the package installer
 * and also starts the installer at once. The static downloading flag is true while a download runs
 * and is always cleared in finally. notificationManager and notificationBuilder are set up at the
 * start of each intent, and updateProgress depends on them.
 */
package com.quademex.autobot.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
	public static boolean downloading = false;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		downloading = true;
		File cacheDir =  new File(AppPaths.downloadDir);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else {
			// The returned array is discarded; only what OldApkFilter does inside its accept calls
			// has any effect.
			cacheDir.listFiles(new OldApkFilter(this));
		}

		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);

		// Uses the app's own label and launcher icon for the notification.
		CharSequence name = getString(getApplicationInfo().labelRes);
		int icon = getApplicationInfo().icon;
		notificationBuilder.setContentTitle(name).setSmallIcon(icon);
		updateProgress(0);

		String urlStr = intent.getStringExtra("URL");

		InputStream is = null;
		FileOutputStream fos = null;

		try {
			downloading = true;
			URL url = new URL(AppConfig.resolve(urlStr));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoOutput(false);
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// Asking for an uncompressed body keeps Content-Length equal to the bytes read, which
			// the percentage depends on.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();

			// getContentLength returns -1 when the server sends no length. The percentage is then
			// negative, while a length of 0 makes the division throw and ends in the catch.
			long fileSize = conn.getContentLength();
			long downloadedSize = 0;
			int progress = 0;

			is = conn.getInputStream();

			// The file name is the text after the last '/', so a URL ending in /files/app.apk
			// saves to app.apk in cacheDir, replacing any file of that name.
			String filename = urlStr.substring(urlStr.lastIndexOf("/") + 1,
					urlStr.length()); // 获取文件名
			File file = new File(cacheDir, filename);
			fos = new FileOutputStream(file);

			byte[] buffer = new byte[1024 * 10];
			int len;
			while ((len = is.read(buffer)) != -1) {
				downloadedSize += len;
				fos.write(buffer, 0, len);

				// With fileSize 2,000,000 and 510,000 bytes read, progress is 25. The notification
				// is rebuilt only when this integer changes, so there are at most about a hundred
				// updates per download.
				int newProgress = (int) (downloadedSize * 100 / fileSize);
				if (newProgress != progress) {
					progress = newProgress;
					updateProgress(progress);
				}
			}

			// Only the builder changes here; the finished notification is posted below, once its
			// content intent is set.
			notificationBuilder.setContentText(getString(R.string.download_success))
					.setProgress(0, 0, false);

			downloading = false;

			// 安装
			Intent installIntent = new Intent(Intent.ACTION_VIEW);

			// chmod 644 makes the file readable by other processes such as the installer. start()
			// does not wait for the process to finish.
			String[] command = {"chmod", "644", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);    
            builder.start();

			installIntent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			PendingIntent intent2 = PendingIntent.getActivity(this, 0,
					installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(intent2);
			Notification notification = notificationBuilder.build();
			// Plain assignment replaces any flags the builder set, leaving only auto-cancel, so a
			// tap on the notification dismisses it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(0, notification);
			
			Intent intent_updateFinishNotice = new Intent();
			intent_updateFinishNotice.setAction(Intent.ACTION_VIEW);
			intent_updateFinishNotice.addCategory(Intent.CATEGORY_DEFAULT);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service
			// context rather than an Activity.
			intent_updateFinishNotice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent_updateFinishNotice.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
			startActivity(intent_updateFinishNotice);
		} catch (Exception e) {
			Log.e("DownloadService", "download apk file error", e);
		} finally {
			downloading = false;
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Updates the same notification id 0 each time, with a determinate 0 to 100 bar. Its content
	 * intent wraps an empty Intent, and FLAG_CANCEL_CURRENT replaces the previous PendingIntent on
	 * each call.
	 */
	private void updateProgress(int progress) {
		notificationBuilder
				.setContentText(
						getString(R.string.download_progress,
								progress)).setProgress(100, progress, false);

		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(),
				PendingIntent.FLAG_CANCEL_CURRENT);

		notificationBuilder.setContentIntent(pi);
		notificationManager.notify(0, notificationBuilder.build());
	}

}
