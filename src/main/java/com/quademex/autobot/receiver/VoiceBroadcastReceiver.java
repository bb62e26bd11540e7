/*
 * Turns driving data from broadcasts into spoken alerts. onReceive updates static speed, time and
 * OBD readings from GPS fixes, three Bluetooth LE payload formats and a power device. Stop or
 * disconnect actions clear all state. A GATT connect plays the start sound, may start
 * WeatherHelper, and announces how long the car was parked. Most broadcasts then reach
 * checkAlerts, which handles over-speed and drive-time sounds and schedules HoldVoiceTask when the
 * car stops. Nearly all state is static, so it persists across receiver instances until resetState
 * runs.
 */
package com.quademex.autobot.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.HexWordPair;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.FloatUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.SpeechHelper;
import com.quademex.autobot.util.WeatherHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class VoiceBroadcastReceiver extends BroadcastReceiver {
    private static final String tag = VoiceBroadcastReceiver.class.getSimpleName();
    // from GPS
    private static int speed, distance, time;

    // from OBD
    private static int fuel, throttle;
    @SuppressWarnings("unused")
	private static float engineLoad;

    // settings
    private static int speedLimit, parkingInterval, driveInterval, alertDistance, drivePeriod;
    @SuppressWarnings("unused")
	private static float alertVoltage;

    // runtime
    private static boolean overSpeedReady = true, moving = false, parkingSoundPending = true, ready = true, startupReady = true;
    /**
     * Cleared by the first GATT connect in a China locale, so the start sound plays once per
     * connection cycle; resetState arms it again.
     */
    private static boolean startSoundPending = true;
    /**
     * Created when speed falls to zero after moving, and cancelled and nulled once speed rises
     * above zero or state resets.
     */
    private static Timer parkingTimer;
    /**
     * Unlike the other state this field is per instance; loadSettings fills it lazily.
     */
    private SharedPreferences prefs;
    /**
     * Counts drive-interval alerts already passed; it is seeded from time the first time time
     * reaches driveInterval.
     */
    private static int driveAlertCount = 0;
    /**
     * Counts readings below the limit since the last reading above it.
     */
    private static int overSpeedCounter = 0;

    private void loadSettings(Context context) {
        // Only speedLimit comes from preferences, with a default of 60; the other values are fixed
        // on every call.
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
        }

        speedLimit = prefs.getInt("sp_setting_speed_limit", 60);
        // This is used as a Timer delay in milliseconds, so the parking task fires 300 s after a
        // stop.
        parkingInterval = 300000;
        driveInterval = 3600;
        alertDistance = 100;
        alertVoltage = 12.2F;
    }

    /**
     * 非 pro 用户时检查超速、驾驶时长和停车提醒
     */
    private void checkAlerts(Context context) {
        String userType = CommonUtils2.getUserType(context);
        // Pro users get none of these alerts, and a null user type counts as non-pro.
        if (userType != null && userType.equals("pro")) {
            return;
        }
        loadSettings(context);
        Log.i(tag, speed + " speed");
        // With a limit of 60, an alert re-arms only after 21 readings below 60 with none above it;
        // a reading of exactly 60 neither counts nor resets.
        if (speed < speedLimit) {
            // 低于限速的次数累计超过20次后才允许再次超速提醒
            overSpeedCounter++;
            if (overSpeedCounter > 20) {
                overSpeedReady = true;
            }
        }

        if (speed > speedLimit) {
            // 超速时重新计数
            overSpeedCounter = 0;
        }

        // Needs the alert armed, the sp_setting_over_speed preference on (default false), and a
        // speed strictly above the limit; playing it disarms the alert until the counter passes 20
        // again.
        if (overSpeedReady && prefs.getBoolean("sp_setting_over_speed", false) && speed > speedLimit) {
            SpeechHelper.getInstance(context).addAudioId(R.raw.speed);
            SpeechHelper.getInstance(context).flushAudio();
            overSpeedReady = false;
            overSpeedCounter = 0;
        }

        // Seeding skips intervals already driven: time 7300 gives 7300/3600 = 2, so the count
        // becomes 1 and the next alert fires once time exceeds 7200. From 3600 to 7199 the
        // quotient is 1 and the count stays 0.
        if (driveAlertCount == 0 && time / driveInterval > 0) {
            driveAlertCount = (time / driveInterval) - 1;
        }

		/* 驾驶预警 ：默认时间为3600秒一次 */
        if (prefs.getBoolean("sp_setting_drive", false)) {
            if (time > (driveInterval) * (driveAlertCount + 1)) {
                // The sound needs time of at least 3600, while the count advances whenever the
                // threshold is crossed.
                if (time / 60 / 60 > 0) {
                    SpeechHelper.getInstance(context).addAudioId(R.raw.drive);
                    SpeechHelper.getInstance(context).flushAudio();
                }
                driveAlertCount++;
            }
        }

        // Clearing moving means only one timer is scheduled per stop; HoldVoiceTask runs after
        // parkingInterval unless movement resumes first.
        if (speed == 0 && moving) {
            parkingTimer = new Timer();
            moving = false;
            parkingTimer.schedule(new HoldVoiceTask(this, context), parkingInterval);
        }

        // Any positive speed cancels a pending parking task.
        if (speed > 0) {
            moving = true;
            cancelParkingTimer();
        }
    }

    /**
     * 重置系统状态
     */
    private void resetState() {
        // Arms every one-shot flag again so the next connection replays the start and parking
        // sounds; readings go to zero and any parking timer is cancelled, while settings are left
        // as loaded.
        overSpeedReady = true;
        moving = false;
        parkingSoundPending = true;
        ready = true;
        startSoundPending = true;
        startupReady = true;
        driveAlertCount = 0;
        overSpeedCounter = 0;

        // defaults
        drivePeriod = 0;
        speed = 0;
        distance = 0;
        time = 0;
        fuel = 0;
        throttle = 0;

        cancelParkingTimer();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Log.i(tag, "on receive time : " + df.format(new Date()));

        final String action = intent.getAction();
        // The buffer is new for each broadcast, so every LE packet is decoded on its own, and the
        // reset calls below only clear this local buffer.
        final ByteArrayOutputStream ble = new ByteArrayOutputStream();
        if (action.equals("com.quademex.autobot.gps.ACTION_GPS_FIXED")) {
            // Float speed is truncated to int; time is taken from GPS only for the "phone" user
            // type.
            speed = (int) intent.getFloatExtra("Speed", 0);
            //只有在手机的gps定位模式下采取的有效
            if (CommonUtils2.getUserType(context).equals("phone")) {
                time = (int) intent.getLongExtra("Time", 0);
            }
        } else if ("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            // Only data from the characteristic whose UUID matches, ignoring case, is decoded.
            if (intent.getStringExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR").equalsIgnoreCase(
                    "0000FFF4-0000-1000-8000-00805F9B34FB")) {

                final byte[] data = intent.getByteArrayExtra("com.quademex.autobot.bluetooth.le.EXTRA_DATA_RAW");
                try {
                    ble.write(data);
                    // The first two bytes, read as UTF-8, form the packet id that selects the
                    // branch: "OB", "GP" or "TS".
                    final String id = CommonUtils2.bytesToUtf8String(ble.toByteArray(), 0, 2);
                    if (id.toString().equals("OB")) {
                        // Byte 2 is an unsigned length: a value of 40 reads 39 bytes of CSV from
                        // offset 3. Fields 1, 3 and 5 then give load, speed and throttle.
                        String[] s = CommonUtils2
                                .readCsvString(data,
                                        3,
                                        CommonUtils2.readUnsignedByte(
                                                ble.toByteArray(), 2, 1) - 1);
                        engineLoad = FloatUtils.parseFloatOrZero(s[1]);
                        speed = (int) FloatUtils.parseFloatOrZero(s[3]);
                        throttle = (int) FloatUtils.parseFloatOrZero(s[5]);


                        ContentValues dbSaveInfo = new ContentValues();

                        float fuel = FloatUtils.parseFloatSafe(s[3]);
                        // When field 3 parses to 0, field 2 is put under "obd_rpm".
                        if (fuel == 0) {
                            float rpm = FloatUtils.parseFloatSafe(s[2]);
                            dbSaveInfo.put("obd_rpm", rpm);
                        }
                        float MPH = FloatUtils.parseFloatSafe(s[10]);
                        float avgVss = FloatUtils.parseFloatSafe(s[8]);
                        if (avgVss > 0) {
                            float mile = MPH / avgVss * 100;
                        }


                        ble.reset();
                    } else if (id.toString().equals("GP")) {
                        Log.e(tag, "GPS" + id);
                        ble.reset();
                    } else if (id.toString().equals("TS")) {
                        // Bytes 2 and 3 are read as a little-endian short; the class name is
                        // needed below because this local shadows the static time.
                        float time = CommonUtils2.readShortLE(ble.toByteArray(), 2, 2);
                        Log.e(tag, "TIME" + time);
                        VoiceBroadcastReceiver.time = (int) time;
                        ble.reset();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            if (intent.getStringExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_UUID_CHAR")
                    .equalsIgnoreCase("0000FFFA-0000-1000-8000-00805F9B34FB")) {

                byte[] bytes = intent
                        .getByteArrayExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_DATA_RAW");

                String data = null;
                try {
                    // The last byte is dropped before decoding, and the text is expected as
                    // "NAME=v0,v1,...".
                    data = new String(bytes, 0, bytes.length - 1, "UTF-8");

                    String[] strs = data.split("=");
                    // Splitting on "=" must give exactly two parts; anything else is ignored.
                    if (strs.length == 2) {
                        String[] vals = strs[1].split(",");

                        if ("$OBD-TT".equals(strs[0]) && vals.length >= 11) {
                            FloatUtils.parseFloatSafe(vals[0]);
                            float hour = FloatUtils.parseFloatSafe(vals[1]);
                            float elapsedmin = FloatUtils.parseFloatSafe(vals[2]);
                            FloatUtils.parseFloatSafe(vals[3]);
                            FloatUtils.parseFloatSafe(vals[4]);
                            FloatUtils.parseFloatSafe(vals[5]);
                            FloatUtils.parseFloatSafe(vals[6]);
                            FloatUtils.parseFloatSafe(vals[7]);
                            FloatUtils.parseFloatSafe(vals[8]);
                            FloatUtils.parseFloatSafe(vals[9]);
                            FloatUtils.parseFloatSafe(vals[10]);

                            // Example: hour 1 and elapsedmin 30 give (1 + 30) * 60 = 1860.
                            time = (int) ((hour + elapsedmin) * 60);
                        } else if ("$OBD-RT".equals(strs[0]) && vals.length >= 4) {
                            // "$OBD-RT" puts load in value 0, speed in value 2 and throttle in
                            // value 3.
                            engineLoad = FloatUtils.parseFloatOrZero(vals[0]);
                            speed = (int) FloatUtils.parseFloatOrZero(vals[2]);
                            throttle = (int) FloatUtils.parseFloatOrZero(vals[3]);
                        } else if ("$OBD-ST".equals(strs[0])) {
                            Log.i(tag, "Stop tracking");
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        } else if (action.equals("com.quademex.autobotpower.bluetooth.le.ACTION_DATA_AVAILABLE")) {
            HexWordPair pair = HexWordPair.parse(intent.getByteArrayExtra("extra_ble_data"));
            // The power device's second word becomes the drive time.
            time = pair.getSecond();
        } else if (action.equals("com.quademex.autobotmini.bluetooth.le.ACTION_STOP_DATA")
                || action.equals("com.quademex.autobot.bluetooth.le.ACTION_STOP_DATA")
                || action.equals("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED")
                || action.equals("com.quademex.autobot.service.blehelperservice.action_gatt_disconnected")) {

            // A stop or disconnect from any of the four device types clears all state.
            resetState();
        } else if (action.equals("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_CONNECTED")
                || action.equals("com.quademex.autobot.bluetooth.le.ACTION_GATT_CONNECTED")
                || action.equals("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_CONNECTED")
                || action.equals("com.quademex.autobot.service.blehelperservice.action_gatt_connected")) {
            loadSettings(context);
            // Cleared even when both the sound and weather preferences are off, so neither is
            // retried until resetState.
            if (startSoundPending && CommonUtils2.isChinaLocale(context)) {
                startSoundPending = false;
                if (SettingsPrefs.getBoolean(context, "sp_setting_start_sound")) {
                    SpeechHelper.getInstance(context).addAudioId(R.raw.autobot);
                    SpeechHelper.getInstance(context).addAudioId(R.raw.engine);
                    SpeechHelper.getInstance(context).flushAudio();
                }
                if (prefs.getBoolean("sp_setting_weather", false)) {
                    new WeatherHelper(context);
                }

            }
            String userType = CommonUtils2.getUserType(context);
            // The duration is in milliseconds: 5,400,000 gives hours 1 and min 30 below.
            long parkingDurationTime = CommonUtils2.getParkingDuration(context);
            if (userType.equals("pro")) {
                return;
            }
            // A zero duration returns before checkAlerts, as the pro check above does.
            if (parkingDurationTime == 0) {
                return;
            }
            if (parkingSoundPending && parkingDurationTime != 0) {
                int hours = (int) (parkingDurationTime / 60 / 60 / 1000);
                int min = (int) (parkingDurationTime / 1000 / 60 % 60);
                // A stop shorter than 15 minutes requests location updates instead of nothing;
                // this happens only while the parking sound is still pending.
                if (hours == 0 && min < 15) {
                    CommonUtils2.requestLbsUpdates(context, new LocationReporter(this, context));
                }
            }
            if (parkingSoundPending && prefs.getBoolean("sp_setting_parking", false)) {
                Log.i(tag, "gatt connected");
                parkingSoundPending = false;
                Log.i(tag, System.currentTimeMillis() + "");
                int hours = (int) (parkingDurationTime / 60 / 60 / 1000);
                int min = (int) (parkingDurationTime / 1000 / 60 % 60);
                System.out.println("-----parkIng-time" + ":" + hours + ":" + min);
                // The message plays only for more than 3 minutes or at least one full hour.
                if (hours > 0 || min > 3) {
                    SpeechHelper.getInstance(context).addAudioId(R.raw.stop);
                    // " you were parked for, starts here
                    if (hours > 24) {
                        int day = hours / 24;
                        // The clip is looked up by the name "c" plus the number; getIdentifier
                        // returns 0 when no such raw resource exists.
                        int resId = context.getResources().getIdentifier(
                                "c" + day, "raw", context.getPackageName());
                        SpeechHelper.getInstance(context).addAudioId(resId);
                        SpeechHelper.getInstance(context).addAudioId(R.raw.cday);
                        if (hours % 24 > 0) {
                            int yu = hours % 24;
                            int resId2 = context.getResources().getIdentifier(
                                    "c" + yu, "raw", context.getPackageName());
                            SpeechHelper.getInstance(context).addAudioId(resId2);
                            SpeechHelper.getInstance(context).addAudioId(R.raw.chour);
                        }
                    } else if (hours > 0) {
                        int resId = context.getResources().getIdentifier(
                                "c" + hours, "raw", context.getPackageName());
                        SpeechHelper.getInstance(context).addAudioId(resId);
                        SpeechHelper.getInstance(context).addAudioId(R.raw.chour);
                    }
                    if (min > 0) {
                        int resId = context.getResources().getIdentifier(
                                "c" + min, "raw", context.getPackageName());
                        SpeechHelper.getInstance(context).addAudioId(resId);
                        SpeechHelper.getInstance(context).addAudioId(R.raw.cmin);
                    }

                    SpeechHelper.getInstance(context).flushAudio();
                }
            }
        }
        // Runs after every broadcast that did not return early, including actions none of the
        // branches above handle.
        checkAlerts(context);
    }

    private void cancelParkingTimer() {
        // Cancels and purges the timer, then drops it; nothing happens when no timer is pending.
        if (parkingTimer != null) {
            parkingTimer.cancel();
            parkingTimer.purge();
            parkingTimer = null;
        }
    }
}
