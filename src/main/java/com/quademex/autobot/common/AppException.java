/*
 * A checked exception for the app's own failures, plus crash logging. captureCrashes installs a
 * default uncaught-exception handler. That handler first writes the stack trace to a timestamped
 * file through saveCrashLog, then passes the crash on to the handler installed before it. At the
 * next start, uploadCrashLogs sends every file in AppConfig.crashDir() through the blocking
 * HttpUtil.post on a new thread, and a file is deleted only after its upload succeeded.
 */
package com.quademex.autobot.common;

import android.content.Context;
import android.util.Log;

import com.quademex.autobot.http.HttpUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's checked exception, and its crash log: an uncaught exception is written to a file
 * in the crash folder, which {@link #uploadCrashLogs(Context)} sends to the server at the next
 * start.
 */
public class AppException extends Exception {
    private static final String TAG = "AppException";
    /**
     * Passed through AppConfig.resolve inside HttpUtil.post, like every other address.
     */
    static final String UPLOAD_URL = "http://203.0.113.10:8889/autobot/upload/crash/";

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause);
    }

    /** Writes uncaught exceptions to the crash folder, then hands them on. */
    static void captureCrashes() {
        // Calling this twice chains the new handler to the one from the first call, so every crash
        // would then be written to two files.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // The log is written before delegating, since the handler taken over may end the
                // process.
                saveCrashLog(error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    static File saveCrashLog(Throwable error) {
        File dir = AppConfig.crashDir();
        dir.mkdirs();
        // Millisecond timestamp in the name; two crashes within the same millisecond would share
        // one file.
        File log = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter out = new PrintWriter(new FileWriter(log))) {
            error.printStackTrace(out);
        } catch (IOException e) {
            Log.e(TAG, "crash log not written", e);
        }
        return log;
    }

    /** Sends the saved crash logs to the server off the UI thread; each one sent is deleted. */
    public static void uploadCrashLogs(final Context context) {
        final File[] logs = AppConfig.crashDir().listFiles();
        // listFiles gives null when the folder doesn't exist yet, which counts as nothing to send.
        if (logs == null || logs.length == 0) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                for (File log : logs) {
                    Map<String, File> files = new HashMap<String, File>();
                    files.put("file", log);
                    try {
                        HttpUtil.post(context, UPLOAD_URL, null, files);
                        log.delete();
                    } catch (IOException e) {
                        Log.w(TAG, "crash log kept for the next start: " + log.getName());
                    }
                }
            }
        }.start();
    }
}
