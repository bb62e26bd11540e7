/*
 * Turns OBD text frames, broadcast from the mini service on characteristic FFFA, into database
 * updates on GeoLoggerService. The payload, minus its last byte, is read as text of the form
 * KEY=v1,v2,... . $OBD-TT frames with at least 11 values update the current segment while logging
 * and add to the vehicle's stored totals. $OBD-RT frames with at least 7 values store live
 * voltage, coolant temperature and rpm, and keep speed on the service for later TT frames.
 */
package com.quademex.autobot.service;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quademex.autobot.util.FloatUtils;

import java.io.IOException;

class ObdDataReceiver extends BroadcastReceiver {
	final GeoLoggerService service;

	ObdDataReceiver(GeoLoggerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE"
				.equals(intent.getAction())
				&& intent
						.getStringExtra(
								"com.quademex.autobotmini.bluetooth.le.EXTRA_UUID_CHAR")
						.equalsIgnoreCase("0000FFFA-0000-1000-8000-00805F9B34FB")) {
			byte[] data = intent
					.getByteArrayExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_DATA_RAW");
			try {
				String text = new String(data, 0, data.length - 1, "UTF-8");
				Log.i(GeoLoggerService.TAG, "OBD Data from Miniservice=====" + text);
				String[] keyvalue = text.split("=");
				// Frames without an = sign are ignored, and so are value lists shorter than their
				// key needs.
				if (keyvalue.length >= 2) {
					String[] obd_data = keyvalue[1].split(",");
					if ("$OBD-TT".equals(keyvalue[0])) {
						if (obd_data.length >= 11) {
							float vol = FloatUtils.parseFloatSafe(obd_data[0]);
							float idleTime = FloatUtils.parseFloatSafe(obd_data[1]);
							float runTime = FloatUtils.parseFloatSafe(obd_data[2]);
							float distance = FloatUtils.parseFloatSafe(obd_data[3]);
							float baseDistance = FloatUtils.parseFloatSafe(obd_data[4]);
							float fuel = FloatUtils.parseFloatSafe(obd_data[5]);
							float fuel_idle = FloatUtils.parseFloatSafe(obd_data[6]);
							float maxSpeed = FloatUtils.parseFloatSafe(obd_data[7]);
							float maxRpm = FloatUtils.parseFloatSafe(obd_data[8]);
							float hardBrakes = FloatUtils.parseFloatSafe(obd_data[9]);
							float power = FloatUtils.parseFloatSafe(obd_data[10]);
							// Fuel and idle fuel are combined into a rate per 100 units of
							// distance, e.g. (0.6 + 0.1) / 10 * 100 = 7. With zero distance the
							// raw fuel value is kept.
							if (distance > 0) {
								fuel = (fuel+fuel_idle) / distance * 100;
							}

							// Segment totals are written only while a segment exists and logging
							// has not stopped.
							if (null != service.segment && !service.stopped) {
								ContentValues values = new ContentValues();
								values.put("track_id", service.track.getTrackId());
								// Distance is scaled by 1000 (2.5 → 2500). runTime is cast to int
								// before it is multiplied by 60, so 12.7 gives 720 rather than
								// 762.
								values.put("total_distance", distance * 1000);
								values.put("segment_type", service.segmentType);
								values.put("total_time", (int) runTime * 60);
								values.put("hard_accles", power);
								values.put("hard_brakes", hardBrakes);
								values.put("avg_fuel", fuel);
								service.segmentDuration = ((long) runTime * 60L);
								service.trackDb.updateSegment(service.segment.getId(), values);
							}

							// Vehicle totals are cumulative: hard accelerations and brakes are
							// added to the stored counts. Max speed and max rpm are replaced only
							// by larger values, and max_rpm starts as the stored value so it is
							// always written.
							ContentValues values2 = new ContentValues();
							values2.put("distance", FloatUtils.boxFloat(baseDistance) * 1000);
							values2.put("max_rpm", service.vehicle.getMaxrpm());
							// When tempSpeed (set by RT frames) is zero, the new idle seconds (60 ×
							// idleTime, so 2 → 120) are added to the stored idle time. Otherwise
							// tempSpeed minus the stored value is added instead.
							if (service.tempSpeed == 0) {
								values2.put("idel_time", service.vehicle.getIdeltime() + 60 * idleTime);
							} else {
								values2.put("idel_time", 60 * idleTime + (service.tempSpeed - service.vehicle.getIdeltime()));
							}
							values2.put("avg_fuel", FloatUtils.boxFloat(fuel));
							values2.put("hard_accles", service.vehicle.getHardaccles() + power);
							values2.put("hard_brakes", service.vehicle.getHardbrakes() + hardBrakes);
							if (service.vehicle.getMaxspeed() < maxSpeed) {
								values2.put("max_speed", maxSpeed);
							}
							if (service.vehicle.getMaxrpm() < maxRpm) {
								values2.put("max_rpm", maxRpm);
							}
							service.segmentDao.updateVehicle(service.vehicle.getCarid(), values2);
						}
					} else if ("$OBD-RT".equals(keyvalue[0])) {
						if (obd_data.length >= 7) {
							float vol = FloatUtils.parseFloatSafe(obd_data[0]);
							float rpm = FloatUtils.parseFloatSafe(obd_data[1]);
							float maf = FloatUtils.parseFloatSafe(obd_data[2]);
							float coolantTemp = FloatUtils.parseFloatSafe(obd_data[3]);
							float throttleAngle = FloatUtils.parseFloatSafe(obd_data[4]);
							float worldFuelEfficiency = FloatUtils.parseFloatSafe(obd_data[5]);
							float speed = FloatUtils.parseFloatSafe(obd_data[6]);

							// Speed feeds the idle-time branch of the next TT frame, and rpm is
							// kept in pendingDistance.
							service.tempSpeed = speed;
							service.pendingDistance = rpm;

							ContentValues values3 = new ContentValues();
							values3.put("obd_volt", FloatUtils.boxFloat(vol));
							values3.put("obd_cold", FloatUtils.boxFloat(coolantTemp));
							values3.put("obd_rpm", rpm);
							service.segmentDao.updateVehicle(service.vehicle.getCarid(), values3);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
