// Stand-in for the "android-auto-update" library's UpdateChecker (a source library that can't be had).
package com.loveplusplus.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.service.DownloadService;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server for the latest app version, on its own thread, and only when that is
 * newer than the installed version code posts a notification; its tap starts the app's
 * DownloadService for the package, which downloads it and opens the installer.
 */
public final class UpdateChecker {
    private static final String TAG = "UpdateChecker";
    /** The latest version's lookup, on the update host that the app names; AppConfig.resolve sends it on. */
    private static final String VERSION_URL = "http://updates.example/server/version.cfc?method=app";

    private UpdateChecker() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Only the notification path exists here; the library also offers checkForDialog.
     */
    public static void checkForNotification(Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                check(app);
            }
        }, TAG).start();
    }

    private static void check(Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.resolve(VERSION_URL)).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject latest = new JSONObject(body.toString("UTF-8")).getJSONObject("DATA");
            int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (latest.getInt("versionCode") <= installed) {
                Log.i(TAG, "version " + installed + " is the latest");
                return;
            }
            Intent download = new Intent(context, DownloadService.class).putExtra("URL", latest.getString("url"));
            PendingIntent tap = PendingIntent.getService(context, 0, download,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(context.getString(context.getApplicationInfo().labelRes))
                    .setContentText("Version " + latest.getString("versionName") + " is available: tap to download")
                    .setContentIntent(tap)
                    .setAutoCancel(true);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(TAG, 0, notification.build());
        } catch (Exception e) {
            Log.w(TAG, "update check failed", e);
        }
    }
}
