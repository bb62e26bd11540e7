/*
 * Listens for Bluetooth sync broadcasts while the sync screen is open: it shows progress, triggers
 * a network track upload and completion message when sync ends, and answers a specific device data
 * frame by sending a command to BluetoothLeService.
 */
package com.quademex.autobot.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;

import com.quademex.autobot.image2.TrackSyncTask2;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.util.CommonUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class SyncBroadcastReceiver extends BroadcastReceiver {
  final SynProDataActivity activity;

  SyncBroadcastReceiver(SynProDataActivity activity) {
    this.activity = activity;
  }

  /**
   * The start-sync action matches no branch, so it is received without any effect.
   */
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (!"com.quademex.autobot.bluetooth.le.ACTION_START_SYNC".equals(action)) {
      if ("com.quademex.autobot.bluetooth.le.ACTION_END_SYNC".equals(action)) {
        // The upload runs only when a network is available, but the completion message below is
        // sent either way.
        if (CommonUtils2.isNetworkAvailable(activity.appContext)) {
          String[] params = new String[1];
          params[0] = "synctrack";
          new TrackSyncTask2(activity.appContext, activity.appContext.loadUserInfo().getCarid())
              .execute(params);

        }
        // Code 6 is the value SyncHandler reacts to.
        Message msg = new Message();
        msg.what = 6;
        activity.handler.sendMessage(msg);

      } else if ("com.quademex.autobot.bluetooth.le.ACTION_UPDATE_SYNC".equals(action)) {
        // The float progress is truncated for display, so 42.7 shows as "42"; a missing extra
        // shows "1".
        float progress = intent.getFloatExtra("process", 1.0F);
        activity.loadingText.setText(new StringBuilder(String.valueOf((int) progress))
            .toString());
      } else if ("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
        intent.getStringExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR");
        // The raw bytes are copied into a fresh buffer so the header and status checks below read
        // the same array.
        byte[] data = intent.getByteArrayExtra("com.quademex.autobot.bluetooth.le.EXTRA_DATA_RAW");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
          buffer.write(data);
          // frames starting with "OB" carry a status byte at index 3
          if (CommonUtils2.bytesToUtf8String(buffer.toByteArray(), 0, 2).toString().equals("OB")) {
            CommonUtils2.readUnsignedByte(buffer.toByteArray(), 2, 1);
            // Only a status of 2 triggers the one-second wait and the service command; other
            // statuses leave the frame without any effect.
            if (buffer.toByteArray()[3] == 2) {
              SystemClock.sleep(1000L);
              // The command is sent only when the service is already running, so this never starts
              // it.
              if (CommonUtils2.isServiceRunning(activity.appContext, "com.quademex.autobot.service.BluetoothLeService"))
              {
                Intent serviceIntent = new Intent(activity.appContext, BluetoothLeService.class);
                serviceIntent.putExtra("CMD", "AA6901");
                activity.appContext.startService(serviceIntent);
              }
            }
          }
          // Reset runs after each frame is checked, so nothing carries over to the next broadcast.
          buffer.reset();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
