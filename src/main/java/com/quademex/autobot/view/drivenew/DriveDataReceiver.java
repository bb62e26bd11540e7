/*
 * Turns incoming broadcasts into the trip figures shown by DriveAct: average speed, mileage and
 * elapsed seconds. Each action is a different source: a binary BLE packet, a text BLE line, a
 * power-device packet, or a GPS fix. Each branch writes straight into the activity's public
 * fields, and every broadcast then ends in one updateDisplay call. The receiver keeps no state
 * between broadcasts, so each packet must carry a complete record.
 */
package com.quademex.autobot.view.drivenew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quademex.autobot.bean.HexWordPair;
import com.quademex.autobot.service.PowerService2;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.FloatUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class DriveDataReceiver extends BroadcastReceiver {
    /**
     * Owning activity; its avgSpeed, mileage, elapsedSeconds and formatters are read and written
     * directly.
     */
    final DriveAct activity;

    DriveDataReceiver(DriveAct act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A fresh buffer per broadcast, so the reset calls below never carry bytes over to the
        // next packet.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if ("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            String uuidChar = intent
                    .getStringExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR");
            // Packets from any other characteristic on this action are ignored, but the display
            // still refreshes at the end.
            if (uuidChar.equalsIgnoreCase("0000FFF4-0000-1000-8000-00805F9B34FB")) {
                byte[] by = intent.getByteArrayExtra("com.quademex.autobot.bluetooth.le.EXTRA_DATA_RAW");

                try {
                    bos.write(by);
                    // The first two bytes are read as a text tag that picks the record layout.
                    String tag = CommonUtils2.bytesToUtf8String(bos.toByteArray(), 0, 2);
                    if (tag.toString().equals("OB")) {
                        // Byte 2 holds an unsigned length; the CSV text is read from offset 3 for
                        // that value minus one bytes. Field 3 is average speed and field 8 is
                        // mileage, which is stored as received without the decimal formatter.
                        String[] saRtn = CommonUtils2.readCsvString(by, 3,
                                CommonUtils2.readUnsignedByte(bos.toByteArray(), 2, 1) - 1);
                        if (saRtn[3] != null && !saRtn[3].equals("")) {
                            activity.avgSpeed = activity.integerFormat.format(FloatUtils.parseFloatSafe(saRtn[3]));
                        }
                        if (saRtn[8] != null && !saRtn[8].equals("")) {
                            activity.mileage = saRtn[8];
                        }
                        bos.reset();
                    } else if (tag.toString().equals("GP")) {
                        bos.reset();
                    } else if (tag.toString().equals("TS")) {
                        // TS carries a little-endian short at offsets 2–3, used directly as
                        // elapsed seconds.
                        float tm = CommonUtils2.readShortLE(bos.toByteArray(), 2, 2);
                        activity.elapsedSeconds = (int) tm;
                        bos.reset();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else if ("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE"
                .equals(action)) {
            String uuidChar = intent
                    .getStringExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_UUID_CHAR");

            if (uuidChar.equalsIgnoreCase("0000FFFA-0000-1000-8000-00805F9B34FB")) {
                byte[] by = intent
                        .getByteArrayExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_DATA_RAW");
                try {
                    // The last byte is dropped before decoding, and the text must split on "="
                    // into exactly a name and a comma list, for example "$OBD-RT=a,b,c,...".
                    String str = new String(by, 0, by.length - 1, "UTF-8");
                    String[] strs = str.split("=");
                    if (strs.length == 2) {
                        String[] values = strs[1].split(",");

                        if ("$OBD-TT".equals(strs[0]) && values.length >= 3) {
                            float value1 = FloatUtils.parseFloatSafe(values[1]);
                            float value2 = FloatUtils.parseFloatSafe(values[2]);
                            // The sum of fields 1 and 2 is scaled by 60 into seconds, so values 2
                            // and 1.5 give (2+1.5)*60 = 210.
                            activity.elapsedSeconds = (int) ((value1 + value2) * 60f);
                        } else if ("$OBD-RT".equals(strs[0]) && values.length >= 7) {
                            if (values[2] != null && !values[2].equals("")) {
                                // Field 2 is average speed and field 6 is mileage; empty fields
                                // keep the previous value.
                                activity.avgSpeed = activity.integerFormat.format(FloatUtils.parseFloatSafe(values[2]));
                            }
                            if (values[6] != null && !values[6].equals("")) {
                                activity.mileage = activity.decimalFormat.format(FloatUtils.parseFloatSafe(values[6]));
                            }
                        } else if ("$OBD-ST".equals(strs[0])) {

                            // This record carries no figures and only stops the tracking service.
                            CommonUtils2.stopTrackingService(activity);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("com.quademex.autobotpower.bluetooth.le.ACTION_DATA_AVAILABLE"
                .equals(action)) {
            HexWordPair dh = HexWordPair.parse(intent
                    .getByteArrayExtra("extra_ble_data"));
            // Only the elapsed time comes from this device; speed and mileage keep their last
            // values.
            activity.elapsedSeconds = dh.getSecond();
        } else if ("com.quademex.autobot.gps.ACTION_GPS_FIXED".equals(action)) {
            // Missing extras default to 0, so a fix without Speed or Distance shows zero.
            activity.avgSpeed = activity.integerFormat.format(intent
                    .getFloatExtra("Speed", 0f));
            activity.mileage = activity.decimalFormat.format(intent
                    .getDoubleExtra("Distance", 0f));
            // GPS time overrides elapsedSeconds only for phone users or while PowerService2 runs;
            // otherwise the device feeds above own the timer.
            if (CommonUtils2.getUserType(activity).equals("phone")
                    || CommonUtils2.isServiceRunning(activity, PowerService2.class.getName())) {
                activity.elapsedSeconds = intent.getLongExtra(
                        "Time", 0);
            }
        }
        // Runs for every action, including ignored characteristics and tags.
        activity.updateDisplay();
    }
}
