// Stand-in for the "android-auto-update" library's UpdateChecker (a source library that can't be had).
package com.loveplusplus.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * The network test is real. The library's update source is not known here, so the check for a
 * newer version finds none and posts no notification.
 */
public final class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    private UpdateChecker() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void checkForNotification(Context context) {
        Log.i(TAG, "update check for " + context.getPackageName() + ": no update source, nothing to notify");
    }
}
