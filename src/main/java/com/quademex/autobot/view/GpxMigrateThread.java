/*
 * Background thread that moves each file in the external storage root whose name contains
 * gpx_trip_ into autobot/gpx, creating that folder first.
 */
package com.quademex.autobot.view;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

class GpxMigrateThread extends Thread {
    final AppStart appStart;

    GpxMigrateThread(AppStart appStart1) {
        appStart = appStart1;
    }

    public void run() {
        File sdDir = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).toString());
        File[] files = sdDir.listFiles();
        File f = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append("autobot").append(File.separator).append("gpx").toString());
        if (!f.exists()) {
            f.mkdirs();
        }
        // The flag is stored as true before any file moves, so AppStart won't start the migration
        // on later launches. It is set back to false only when a move throws.
        SharedPreferences.Editor editor = appStart.prefs.edit();
        editor.putBoolean("isGpxRemove", true);
        editor.commit();
        for (File file : files) {
            if (file.getName().contains("gpx_trip_")) {
                try {
                    File oldFile = new File(Environment.getExternalStorageDirectory(), file.getName());
                    // The target is built relative to the storage root, so gpx_trip_1.gpx becomes
                    // autobot/gpx/gpx_trip_1.gpx.
                    File newFile = new File(Environment.getExternalStorageDirectory(), (new StringBuilder("autobot/gpx/")).append(file.getName().toString()).toString());
                    oldFile.renameTo(newFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    editor.putBoolean("isGpxRemove", false);
                    editor.commit();
                }
            }
        }
    }
}
