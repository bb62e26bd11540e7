/*
 * Applies the raw OBD frames broadcast by MiniBluetoothLeService to GoogleGeoLoggerService's track
 * and vehicle records. Only data-available broadcasts from characteristic 0000FFFA are read; the
 * bytes minus the last one are decoded, split at '=' into tag and payload, and the payload is
 * split at commas. A TT frame updates the open segment and the current vehicle. An RT frame stores
 * live readings on the vehicle and keeps two of its fields on the service, where the next TT frame
 * reads tempDistance.
 */
package com.quademex.autobot.service;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quademex.autobot.util.FloatUtils;

import java.io.IOException;

class ObdDataReceiver2 extends BroadcastReceiver
{
    final GoogleGeoLoggerService service;

    ObdDataReceiver2(GoogleGeoLoggerService service1)
    {
        service = service1;
    }

    public void onReceive(Context context, Intent intent)
    {
        // The action is checked first, so the UUID extra is only read from data-available
        // broadcasts.
        if ("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE".equals(intent.getAction()) && intent.getStringExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_UUID_CHAR").equalsIgnoreCase("0000FFFA-0000-1000-8000-00805F9B34FB"))
        {
            byte rawData[] = intent.getByteArrayExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_DATA_RAW");
            try
            {
                // The last byte is dropped before decoding, as when GattCallback2 handles the same
                // frame.
                String s = new String(rawData, 0, -1 + rawData.length, "UTF-8");
                Log.i(GoogleGeoLoggerService.TAG, (new StringBuilder("OBD Data from Miniservice=====")).append(s).toString());
                String parts[] = s.split("=");
                // A frame with no text after '=' is ignored.
                if (parts.length >= 2)
                {
                    String fields[] = parts[1].split(",");
                    ContentValues contentvalues;
                    // TT needs at least 11 fields; field 0 is parsed but its value is thrown away.
                    if ("$OBD-TT".equals(parts[0]) && fields.length >= 11)
                    {
                        FloatUtils.parseFloatSafe(fields[0]);
                        float idleTime = FloatUtils.parseFloatSafe(fields[1]);
                        float totalTime = FloatUtils.parseFloatSafe(fields[2]);
                        float totalDistance = FloatUtils.parseFloatSafe(fields[3]);
                        float distance = FloatUtils.parseFloatSafe(fields[4]);
                        float gas = FloatUtils.parseFloatSafe(fields[5]);
                        float gas2 = FloatUtils.parseFloatSafe(fields[6]);
                        float speed = FloatUtils.parseFloatSafe(fields[7]);
                        float rpm = FloatUtils.parseFloatSafe(fields[8]);
                        float harderBrk = FloatUtils.parseFloatSafe(fields[9]);
                        float harderAccl = FloatUtils.parseFloatSafe(fields[10]);
                        // gas becomes combined fuel per 100 distance units, so 3 + 1 over 80 gives
                        // 5; with zero total distance it stays the first fuel field alone.
                        if (totalDistance > 0.0F)
                        {
                            gas = (gas + gas2) / totalDistance * 100F;
                        }
                        // Segment stats are written only while a segment is open and the service
                        // is not parked.
                        if (service.currentSegment != null && !service.parked)
                        {
                            contentvalues = new ContentValues();
                            contentvalues.put("track_id", service.currentTrack.getTrackId());
                            // Distance is scaled by 1000 and time by 60; totalTime is cut to a
                            // whole number first, so 2.9 gives 120, and segmentDuration gets the
                            // same value.
                            contentvalues.put("total_distance", Float.valueOf(totalDistance * 1000F));
                            contentvalues.put("segment_type", Integer.valueOf(service.segmentType));
                            contentvalues.put("total_time", Integer.valueOf(60 * (int)totalTime));
                            contentvalues.put("hard_accles", Float.valueOf(harderAccl));
                            contentvalues.put("hard_brakes", Float.valueOf(harderBrk));
                            contentvalues.put("avg_fuel", Float.valueOf(gas));
                            service.segmentDuration = 60L * (long)totalTime;
                            service.trackDatabase.updateSegment(service.currentSegment.getId(), contentvalues);
                        }
                        // The vehicle row is updated on every TT frame, whether or not the service
                        // is parked.
                        contentvalues = new ContentValues();
                        contentvalues.put("distance", Float.valueOf(1000F * FloatUtils.boxFloat(distance)));
                        // max_rpm starts as the stored value and is replaced below only by a
                        // higher rpm.
                        contentvalues.put("max_rpm", service.currentVehicle.getMaxrpm());
                        // With tempDistance (set by RT frames) at zero the idle seconds are added
                        // to the stored value. Otherwise the stored value is first subtracted from
                        // tempDistance.
                        if (service.tempDistance == 0.0F)
                        {
                            contentvalues.put("idel_time", Float.valueOf(60F * idleTime + service.currentVehicle.getIdeltime()));
                        } else
                        {
                            contentvalues.put("idel_time", Float.valueOf(60F * idleTime + (service.tempDistance - service.currentVehicle.getIdeltime())));
                        }
                        // avg_fuel replaces the stored value, while hard accelerations and brakes
                        // are added to the stored counts.
                        contentvalues.put("avg_fuel", Float.valueOf(FloatUtils.boxFloat(gas)));
                        contentvalues.put("hard_accles", Float.valueOf(harderAccl + service.currentVehicle.getHardaccles()));
                        contentvalues.put("hard_brakes", Float.valueOf(service.currentVehicle.getHardbrakes() + harderBrk));
                        // Max speed only rises: it is written only when the frame's speed is above
                        // the stored one.
                        if (service.currentVehicle.getMaxspeed() < speed) {
                            contentvalues.put("max_speed", Float.valueOf(speed));
                        }
                        if (service.currentVehicle.getMaxrpm() < rpm) {
                            contentvalues.put("max_rpm", rpm);
                        }
                        service.trackDao.updateVehicle(service.currentVehicle.getCarid(), contentvalues);
                    }
                    else if ("$OBD-RT".equals(parts[0]) && fields.length >= 7)
                    {
                        float gas = FloatUtils.parseFloatSafe(fields[0]);
                        float distance = FloatUtils.parseFloatSafe(fields[1]);
                        FloatUtils.parseFloatSafe(fields[2]);
                        float temp = FloatUtils.parseFloatSafe(fields[3]);
                        FloatUtils.parseFloatSafe(fields[4]);
                        FloatUtils.parseFloatSafe(fields[5]);
                        float rtDistance = FloatUtils.parseFloatSafe(fields[6]);
                        // The next TT frame reads tempDistance to choose its idel_time formula;
                        // field 1 is also kept in pendingDistance.
                        service.tempDistance = rtDistance;
                        service.pendingDistance = distance;
                        contentvalues = new ContentValues();
                        // Field 0 goes to obd_volt, field 3 to obd_cold and field 1 to obd_rpm,
                        // which is the same value kept in pendingDistance.
                        contentvalues.put("obd_volt", Float.valueOf(FloatUtils.boxFloat(gas)));
                        contentvalues.put("obd_cold", Float.valueOf(FloatUtils.boxFloat(temp)));
                        contentvalues.put("obd_rpm", Float.valueOf(distance));
                        service.trackDao.updateVehicle(service.currentVehicle.getCarid(), contentvalues);
                        return;
                    }
                }
            }
            catch (IOException ioexception)
            {
                // A decoding error is only logged, and the broadcast is otherwise ignored.
                ioexception.printStackTrace();
            }
        }
    }
}
