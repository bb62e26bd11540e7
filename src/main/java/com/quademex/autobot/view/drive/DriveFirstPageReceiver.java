/*
 * Decodes data broadcasts from three device variants and from GPS fixes into display strings on
 * DriveFirstPageFragment: speed, RPM, fuel use, cost, mileage, duration and altitude. It also
 * writes vehicle readings through the fragment's vehicleDao. The intent action picks the branch,
 * and the two OBD branches also require a matching UUID extra. The fragment fields are shared
 * state, and every broadcast, matched or not, ends in fragment.updateView(), so the view shows
 * whatever the latest packets left there. The second OBD branch re-reads the stored vehicle after
 * each write, because later packets compare against it and add to it.
 */
package com.quademex.autobot.view.drive;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quademex.autobot.bean.HexWordPair;
import com.quademex.autobot.service.PowerService2;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.FloatUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class DriveFirstPageReceiver extends BroadcastReceiver {

    final DriveFirstPageFragment fragment;

    DriveFirstPageReceiver(DriveFirstPageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Created per broadcast, so no bytes carry over from an earlier packet.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // recieve data from vgo stick
        if ("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            String uuid_character = intent
                    .getStringExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR");
            byte[] rawData = intent.getByteArrayExtra("com.quademex.autobot.bluetooth.le.EXTRA_DATA_RAW");
            // At least two bytes are needed for the two-character header; shorter packets, or
            // packets from another characteristic, are dropped.
            if ("0000FFF4-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(uuid_character)
                    && rawData != null && rawData.length > 1) {
                try {

                    os.write(rawData);
                    // The first two bytes, read as UTF-8, select the packet type: OB, GP or TS.
                    String header = CommonUtils2.bytesToUtf8String(os.toByteArray(), 0, 2);
                    if (header.toString().equals("OB")) {
                        // 处理ＯＢＤ相关数据解码
                        int dataLength = rawData.length > 2 ? CommonUtils2.readUnsignedByte(os.toByteArray(), 2, 1) : 0;
                        String[] obdArr = (dataLength > 0 && dataLength + 2 <= rawData.length)
                                ? CommonUtils2.readCsvString(rawData, 3, (int)dataLength - 1)
                                : new String[0];
                        // Eleven fields are needed because indices up to 10 are read. Index 1 goes
                        // to obd_volt, 2 is RPM, 3 speed, 5 obd_cold, 6 instant fuel, 7 avg_fuel,
                        // 8 mileage, 9 distance, and 10 is the amount priced for cost.
                        if (obdArr != null && obdArr.length > 10) {
                            fragment.instantOil = fragment.oneDecimalFormat.format(FloatUtils.parseFloatSafe(obdArr[6]));
                            // A null or empty speed field leaves the previous speed text in place;
                            // the same holds for mileage below.
                            if (obdArr[3] != null && !obdArr[3].equals("")) {
                                fragment.speed = fragment.integerFormat.format(FloatUtils.parseFloatSafe(obdArr[3]));
                            }
                            fragment.rotationSpeed = fragment.integerFormat.format(FloatUtils.parseFloatSafe(obdArr[2])) + " RPM";

                            ContentValues vehicleValues = new ContentValues();
                            // RPM is written to the vehicle record only when speed parses as zero.
                            if (FloatUtils.parseFloatSafe(obdArr[3]) == 0) {
                                vehicleValues.put("obd_rpm", FloatUtils.parseFloatSafe(obdArr[2]));
                            }

                            // When field 8 is not positive, the average is field 10 unchanged.
                            // Otherwise it is field 10 per 100 of field 8: 3 over 50 gives 6.0.
                            float avgGas = FloatUtils.parseFloatSafe(obdArr[10]);
                            if (FloatUtils.parseFloatSafe(obdArr[8]) > 0) {
                                avgGas = FloatUtils.parseFloatSafe(obdArr[10])
                                        / FloatUtils.parseFloatSafe(obdArr[8]) * 100;
                            }
                            // Values under 6 are shown raised by ten percent, so 5.0 shows as 5.5.
                            // Values from 6 up are capped at 20.
                            if(avgGas < 6) {
                                fragment.avgOil = fragment.oneDecimalFormat.format(avgGas*1.1F);
                            }else {
                                fragment.avgOil = fragment.oneDecimalFormat.format(avgGas>20?20:avgGas);
                            }


                            // Cost is field 10 times the configured fuel price: 2.5 at a price of
                            // 7 gives 17.5.
                            float cost = FloatUtils.parseFloatSafe(obdArr[10]) * CommonUtils2.getFuelPrice(fragment.appContext);
                            fragment.cost = fragment.oneDecimalFormat.format(cost);

                            if (obdArr[8] != null && !obdArr[8].equals("")) {
                                fragment.mileage = obdArr[8];
                            }
                            vehicleValues.put(
                                    "obd_cold",
                                    FloatUtils.parseFloatSafe(obdArr[5]));
                            vehicleValues.put(
                                    "avg_fuel",
                                    FloatUtils.parseFloatSafe(obdArr[7]));
                            vehicleValues
                                    .put("obd_volt",
                                            FloatUtils.parseFloatSafe(obdArr[1]));
                            // Field 9 is multiplied by 1000 before it is stored as distance.
                            vehicleValues.put("distance",
                                    FloatUtils.parseFloatSafe(obdArr[9]) * 1000);
                            // The row is keyed by the car id of the fragment's current vehicle.
                            fragment.vehicleDao.updateVehicle(fragment.vehicle.getCarid(),
                                    vehicleValues);
                        }
                        os.reset();
                    }
                    else if (header.toString().equals("GP")) {
                              // 处理GPS相关数据解码
                        Log.e(DriveFirstPageFragment.TAG, "GPS" + header.toString());
                        os.reset();
                    }
                    else if (header.toString().equals("TS") && rawData.length > 3) {
                        // Bytes 2 and 3 are read as a little-endian short and stored as
                        // durationSeconds; the length check above guarantees both bytes exist.
                        float timeData = CommonUtils2.readShortLE(os.toByteArray(), 2, 2);
                        Log.e(DriveFirstPageFragment.TAG, "TIME" + timeData);
                        fragment.durationSeconds = (int) timeData;
                        os.reset();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else if("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)){
            String uuid_character = intent
                    .getStringExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_UUID_CHAR");
            byte[] rawData = intent.getByteArrayExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_DATA_RAW");
            // This variant sends text rather than a binary header, and any non-empty packet on its
            // UUID is accepted.
            if ("0000FFFA-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(uuid_character)
                    && rawData != null && rawData.length > 0) {

                try {
                    // The last byte is dropped before decoding. The text must split on = into
                    // exactly two parts, or the packet is ignored.
                    String receviceString = new String(rawData,0,rawData.length-1,"UTF-8");
                    String[] receviceArr = receviceString.split("=");

                    if(receviceArr.length == 2){
                        String[] vecileData = receviceArr[1].split(",");
                        // $OBD-TT needs at least eleven comma-separated values, read by position
                        // from 0 to 10.
                        if("$OBD-TT".equals(receviceArr[0]) && vecileData.length > 10){
                            float avgWarm = FloatUtils.parseFloatSafe(vecileData[0]);
                            float idleTime = FloatUtils.parseFloatSafe(vecileData[1]);
                            float duration = FloatUtils.parseFloatSafe(vecileData[2]);
                            float mileage = FloatUtils.parseFloatSafe(vecileData[3]);
                            float distance = FloatUtils.parseFloatSafe(vecileData[4]);
                            float oilA = FloatUtils.parseFloatSafe(vecileData[5]);
                            float oilB = FloatUtils.parseFloatSafe(vecileData[6]);
                            float maxSpeed = FloatUtils.parseFloatSafe(vecileData[7]);
                            float maxRpm = FloatUtils.parseFloatSafe(vecileData[8]);
                            float boostVolt = FloatUtils.parseFloatSafe(vecileData[9]);
                            float installVolt = FloatUtils.parseFloatSafe(vecileData[10]);

                            // Cost prices the sum of both oil fields. Duration is (drive time +
                            // idle time) * 60, so 20 and 5 give 1500.
                            float totalCost = (oilA+oilB)*CommonUtils2.getFuelPrice(fragment.appContext);
                            fragment.cost = fragment.oneDecimalFormat.format(totalCost);
                            fragment.durationSeconds =(int)((duration + idleTime)*60);

                            // With positive mileage, the average is both oil fields per 100 of
                            // mileage, capped at 20: 4 over 40 gives 10.0. Otherwise oilA alone is
                            // shown, uncapped.
                            float avgGas = oilA;
                            if(mileage > 0){
                                avgGas = (oilA+oilB)/mileage*100;
                                if(avgGas >20){
                                    avgGas = 20;
                                }
                            }
                            fragment.avgOil = fragment.oneDecimalFormat.format(avgGas);

                            ContentValues vehicleValues = new ContentValues();
                            vehicleValues.put("avg_warm", avgWarm);
                            // Idle time is added to the stored vehicle total, while avg_warm and
                            // distance (times 1000) replace the stored values.
                            vehicleValues.put("idel_time", fragment.vehicle.getIdeltime()+idleTime);
                            vehicleValues.put("distance", 1000*distance);
                            // max_rpm and max_speed are written only when they do not fall below
                            // the stored values.
                            if(maxRpm >= fragment.vehicle.getMaxrpm()){
                                vehicleValues.put("max_rpm", maxRpm);
                            }
                            if(maxSpeed >= fragment.vehicle.getMaxspeed()){
                                vehicleValues.put("max_speed", maxSpeed);
                            }
                            fragment.vehicleDao.updateVehicle(fragment.vehicle.getCarid(),vehicleValues);
                            // the next packet compares with and adds to the values just stored
                            fragment.vehicle = fragment.vehicleDao.getVehicleByCarId(fragment.vehicle.getCarid());

                        }else if("$OBD-RT".equals(receviceArr[0]) && vecileData.length > 6){
                            // $OBD-RT needs at least seven values: 0 obd_volt, 1 RPM, 2 speed, 3
                            // obd_cold, 5 instant fuel, 6 mileage.
                            fragment.rotationSpeed = fragment.integerFormat.format(FloatUtils.parseFloatSafe(vecileData[1])) + " RPM";

                            // Empty speed or mileage fields keep the earlier text instead of
                            // showing a parsed value.
                            if (vecileData[2] != null && !vecileData[2].equals("")) {
                                fragment.speed = fragment.integerFormat.format(FloatUtils.parseFloatSafe(vecileData[2]));
                            }

                            fragment.instantOil = fragment.oneDecimalFormat.format(FloatUtils.parseFloatSafe(vecileData[5]));

                            Log.i(DriveFirstPageFragment.TAG,"speed "+vecileData[2]);
                            if (vecileData[6] != null && !vecileData[6].equals("")) {
                                fragment.mileage = fragment.oneDecimalFormat.format(FloatUtils.parseFloatSafe(vecileData[6]));
                            }

                            // Unlike the first variant, RPM is stored on every RT packet, whatever
                            // the speed.
                            ContentValues vehicleValues = new ContentValues();
                            vehicleValues.put("obd_cold", FloatUtils.parseFloatSafe(vecileData[3]));
                            vehicleValues.put("obd_volt", FloatUtils.parseFloatSafe(vecileData[0]));
                            vehicleValues.put("obd_rpm", FloatUtils.parseFloatSafe(vecileData[1]));
                            fragment.vehicleDao.updateVehicle(fragment.vehicle.getCarid(),vehicleValues);

                        } else if("$OBD-ST".equals(receviceArr[0])){
                            // $OBD-ST stops the tracking service; no view field changes, though
                            // updateView still runs below.
                            Log.i(DriveFirstPageFragment.TAG,"Stop tracking");
                            CommonUtils2.stopTrackingService(fragment.appContext);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // data received from power service
        else if ("com.quademex.autobotpower.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            // The power variant's payload is parsed into a word pair, and its second word becomes
            // the duration.
            HexWordPair wordPair = HexWordPair.parse(intent.getByteArrayExtra("extra_ble_data"));
            fragment.durationSeconds = wordPair.getSecond();
        }
        else if ("com.quademex.autobot.gps.ACTION_GPS_FIXED".equals(action)) {
            // Each GPS value falls back to 0 when its extra is absent.
            fragment.speed = fragment.integerFormat.format(intent.getFloatExtra("Speed",0));
            fragment.mileage = fragment.oneDecimalFormat.format(intent.getDoubleExtra("Distance",0));
            fragment.altitude = fragment.integerFormat.format(intent.getDoubleExtra("Altitude",0));
            // The GPS time becomes the duration only for phone users or while PowerService2 runs;
            // otherwise a device-sourced duration is kept.
            if (CommonUtils2.getUserType(fragment.appContext).equals("phone") || CommonUtils2.isServiceRunning(fragment.appContext,PowerService2.class.getName())) {
                fragment.durationSeconds = intent.getLongExtra("Time",0);
            }
        }
        // Runs for every action, including unmatched ones and packets that failed the checks
        // above.
        fragment.updateView();
    }
}
