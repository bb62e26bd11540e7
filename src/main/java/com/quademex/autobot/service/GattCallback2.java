/*
 * Handles the GATT events of MiniBluetoothLeService's OBD link, reading and replacing that
 * service's fields directly. On connect it resets the receive buffer, starts the tracking service
 * and begins service discovery. Discovery then finds the service with UUID 0000FFF6 and enables
 * notifications on characteristic 0000FFFA. Notifications from that characteristic collect in the
 * shared receivedBuffer until a CR/LF appears; the finished frame is broadcast raw, split at '='
 * and handled by its tag (DTC, ST, RT, TT or INFO). On disconnect it clears state, starts
 * UploadTrackService and stops the service.
 */
package com.quademex.autobot.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.util.FloatUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.camera.FirmwareUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class GattCallback2 extends BluetoothGattCallback
{
    /**
     * The owning service; its buffer, GATT handle, characteristic list and databases are read and
     * replaced from these callbacks.
     */
    final MiniBluetoothLeService service;

    GattCallback2(MiniBluetoothLeService service1)
    {
        service = service1;

    }

    public void onCharacteristicChanged(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgattcharacteristic)
    {
        // Only notifications from the 0000FFFA characteristic are assembled; all other
        // characteristics are ignored here.
        if (bluetoothgattcharacteristic.getUuid().toString().equalsIgnoreCase("0000FFFA-0000-1000-8000-00805F9B34FB")) {
            try
            {
                // One notification may carry only part of a line, so bytes build up across calls
                // until a CR/LF is present; the buffer is reset once a complete frame has been
                // handled.
                service.receivedBuffer.write(bluetoothgattcharacteristic.getValue());
                if (CommonUtils2.containsCrLf(service.receivedBuffer.toByteArray()))
                {
                    Log.w(MiniBluetoothLeService.TAG, (new StringBuilder("onCharacteristicChanged: realOBD")).append(service.receivedBuffer.toString()).toString());
                    // The whole raw frame is broadcast before its tag is checked, so receivers
                    // such as ObdDataReceiver2 get every complete line, known tag or not.
                    service.broadcastUpdate("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE", bluetoothgattcharacteristic, service.receivedBuffer.toByteArray());
                    try
                    {
                        // The buffer's last byte is dropped before UTF-8 decoding; the text before
                        // the first '=' is the tag and the text after it is the comma-separated
                        // payload.
                        String[] parts = (new String(service.receivedBuffer.toByteArray(), 0, -1 + service.receivedBuffer.toByteArray().length, "UTF-8")).split("=");
                        if (parts.length > 0)
                        {
                            if ("$OBD-DTC".equals(parts[0]))
                            {
                                // The DTC payload is stored before the DTC broadcast is sent.
                                service.updateDtcRecords(parts[1]);
                                service.broadcastUpdate("com.quademex.autobotmini.bluetooth.le.ACTION_DTC_DATA", bluetoothgattcharacteristic, service.receivedBuffer.toByteArray());
                            }
                            else
                            if ("$OBD-ST".equals(parts[0]))
                            {
                            	Log.i(MiniBluetoothLeService.TAG, "Stop tracking");
                            	service.broadcastUpdate("com.quademex.autobotmini.bluetooth.le.ACTION_STOP_DATA", bluetoothgattcharacteristic, service.receivedBuffer.toByteArray());
                            	// A stop frame ends tracking; a photo is taken only when Wi-Fi is
                            	// present, take-picture-on-stop is enabled and the BLE-disconnect
                            	// picture setting is on, which defaults to true.
                            	CommonUtils2.stopTrackingService(service.appContext);
                            	if (CommonUtils2.isWifiExist(service.appContext) && SettingsPrefs.getBoolean(service.appContext, "sp_setting_take_pic_when_stop") && SettingsPrefs.getBooleanWithDefault(service.appContext, "sp_setting_take_pic_when_ble_disconnected", true))
                            	{
                            		FirmwareUtil.captureOnStop((Context)service.appContext, null);
                            	}
                            	service.showDrivingNotification();
                            }
                            else
                            if ("$OBD-RT".equals(parts[0]))
                            {
                            	CommonUtils2.startTrackingService(service.appContext);
                            }
                            else
                            if ("$OBD-TT".equals(parts[0]))
                            {
                            	// Payload fields are read by index: 1 idle time, 2 driving time, 3
                            	// total distance, 4 distance, 5 and 6 two fuel amounts, 7 max
                            	// speed, 8 rpm, 9 hard brakes, 10 hard accelerations; field 0 is
                            	// not read.
                            	String fields[] = parts[1].split(",");
                            	// A short frame is dropped; the buffer must be reset here because
                            	// this early return skips the reset further down.
                            	if (fields.length < 11)
                            	{
                            		service.receivedBuffer.reset();
                            		return;
                            	}
                            	// Field 2 is multiplied by 60, so 1.5 is stored as a drivingTime
                            	// of 90.
                            	float drivingTime = 60F * FloatUtils.parseFloatSafe(fields[2]);
                            	float totalDistance = FloatUtils.parseFloatSafe(fields[3]);
                            	float distance = FloatUtils.parseFloatSafe(fields[4]);
                            	float fuel = FloatUtils.parseFloatSafe(fields[5]);
                            	float fuel2 = FloatUtils.parseFloatSafe(fields[6]);
                            	service.drivingDistance = totalDistance;
                            	service.drivingTime = drivingTime;
                            	// Cost is the fuel price from settings times the sum of both fuel
                            	// fields; for example, price 30 with fuels 2 and 0.5 gives 75.
                            	service.drivingCost = CommonUtils2.getFuelPrice(service.appContext) * (fuel + fuel2);
                            	// Segment stats and the vehicle record are updated from this frame
                            	// only when the sp_setting_track preference is false.
                            	if (!SettingsPrefs.getBoolean(service.appContext, "sp_setting_track"))
                            	{
                            		float idleTime = FloatUtils.parseFloatSafe(fields[1]);
                            		float maxSpeed = FloatUtils.parseFloatSafe(fields[7]);
                            		float rpm = FloatUtils.parseFloatSafe(fields[8]);
                            		float hardBrakes = FloatUtils.parseFloatSafe(fields[9]);
                            		float hardAccles = FloatUtils.parseFloatSafe(fields[10]);
                            		// Fuel becomes combined fuel per 100 distance units, so 2 +
                            		// 0.5 over 50 gives 5; with zero distance, the first fuel
                            		// field is passed on unchanged and no division is done.
                            		if (totalDistance > 0.0F)
                            		{
                            			fuel = 100F * ((fuel + fuel2) / totalDistance);
                            		}
                            		CommonUtils2.saveNoGpsSegmentStats(service.appContext, hardAccles, hardBrakes, fuel);
                            		updateTripRecord(distance, idleTime, maxSpeed, rpm, hardBrakes, hardAccles, fuel);
                            	}
                            }
                            else
                            if ("$OBD-INFO".equals(parts[0]))
                            {
                            	String infoFields[] = parts[1].split(",");
                            	@SuppressWarnings("unused")
								String s = infoFields[0];
                            	// The version is always the last comma-separated field, whatever
                            	// the field count.
                            	String version = infoFields[-1 + infoFields.length];
                            	System.out.println((new StringBuilder("version ")).append(version).toString());
                            	Intent intent = new Intent("com.quademex.autobot.oad.VERSION_INFO_AVAILABLE");
                            	intent.putExtra("Version", version);
                            	// The version is saved to device info and also broadcast with the
                            	// extra "Version".
                            	DeviceUtils.setFwInfoMini(service.appContext, version);
                            	service.sendBroadcast(intent);
                            }
                        }
                    }
                    catch (IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
                    // This reset runs after every complete frame, including one with an unknown
                    // tag or a decoding error.
                    service.receivedBuffer.reset();
                }
                // The time of every notification from this characteristic, complete frame or not,
                // is saved to the minute under AutoBotminiTime in synTimeSetting.
                String s = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
                SharedPreferences.Editor editor = service.getSharedPreferences("synTimeSetting", 0).edit();
                editor.putString("AutoBotminiTime", s);
                editor.commit();
            }
            catch (IOException ioexception1)
            {
                // If a write or decode fails, the partial frame is discarded so the next
                // notification starts a fresh frame.
                ioexception1.printStackTrace();
                service.receivedBuffer.reset();
            }
        }
    }

    public void onCharacteristicRead(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgattcharacteristic, int i)
    {
    }

    public void onCharacteristicWrite(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgattcharacteristic, int i)
    {
        Log.i(MiniBluetoothLeService.TAG, bluetoothgattcharacteristic.getUuid().toString());
    }

    /**
     * j is the new state: 2 (BluetoothProfile.STATE_CONNECTED) and 0 (STATE_DISCONNECTED) are
     * handled and other states are ignored; the status i is not checked.
     */
    public void onConnectionStateChange(BluetoothGatt bluetoothgatt, int i, int j)
    {
        if (j == 2)
        {
        	MiniBluetoothLeService.connectionState = 2;
        	CommonUtils2.startTrackingService(service.appContext);
        	// The old buffer is reset and then replaced, so bytes left from an earlier link can't
        	// sit in front of the first new frame.
        	service.receivedBuffer.reset();
        	service.receivedBuffer = new ByteArrayOutputStream();
        	service.broadcastAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_CONNECTED");
        	Log.i(MiniBluetoothLeService.TAG, "Connected to GATT server.");
        	// Discovery is started here; its result comes to onServicesDiscovered, which enables
        	// notifications.
        	Log.i(MiniBluetoothLeService.TAG, (new StringBuilder("Attempting to start service discovery:")).append(service.bluetoothGatt.discoverServices()).toString());
        	service.showServiceNotification();
        } 
        else if (j == 0)
        {
        	Log.i(MiniBluetoothLeService.TAG, "gatt disconnected");
        	// connectionState is static, so every instance of the service shares it.
        	MiniBluetoothLeService.connectionState = 0;
        	service.characteristics.removeAll(service.characteristics);
        	// UploadTrackService is started before the GATT link is torn down.
        	Intent intent = new Intent(service, com.quademex.autobot.service.UploadTrackService.class);
        	service.startService(intent);
        	service.disconnect();
        	service.close();
        	// The handle is cleared after close, so later code sees no active connection.
        	service.bluetoothGatt = null;
        	service.receivedBuffer.reset();
        	service.receivedBuffer = new ByteArrayOutputStream();
        	CommonUtils2.stopTrackingService(service.appContext);
        	service.notificationManager.cancel(2);
        	Log.i(MiniBluetoothLeService.TAG, "Disconnected from GATT server.");
        	// The service stops itself before the disconnected broadcast is sent.
        	service.stopSelf();
        	service.broadcastAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_DISCONNECTED");
        }
    }

    public void onDescriptorRead(BluetoothGatt bluetoothgatt, BluetoothGattDescriptor bluetoothgattdescriptor, int i)
    {
        Log.i(MiniBluetoothLeService.TAG, "onDescriptorRead");
    }

    public void onDescriptorWrite(BluetoothGatt bluetoothgatt, BluetoothGattDescriptor bluetoothgattdescriptor, int i)
    {
        Log.i(MiniBluetoothLeService.TAG, "onDescriptorWrite");
    }

    /**
     * i is the GATT status; 0 is BluetoothGatt.GATT_SUCCESS, and any other value is only logged.
     */
    public void onServicesDiscovered(BluetoothGatt bluetoothgatt, int i)
    {
        if (i == 0)
        {
            service.broadcastAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            List<BluetoothGattService> list = service.getSupportedGattServices();
            if (list != null)
            {
                java.util.Iterator<BluetoothGattService> iterator = list.iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    BluetoothGattService bluetoothgattservice = iterator.next();
                    Log.i(MiniBluetoothLeService.TAG, bluetoothgattservice.getUuid().toString());
                    // The first service with UUID 0000FFF6 supplies the characteristic list; if
                    // none matches, characteristics keeps its earlier contents.
                    if (bluetoothgattservice.getUuid().toString().equalsIgnoreCase("0000FFF6-0000-1000-8000-00805F9B34FB"))
                    {
                        service.characteristics = bluetoothgattservice.getCharacteristics();
                        break;
                    }
                } while (true);
                // Notifications are enabled on the first 0000FFFA characteristic found, and the
                // method returns once that is done.
                if (service.characteristics.size() > 0)
                {
                    Iterator<BluetoothGattCharacteristic> iterator1 = service.characteristics.iterator();
                    do
                    {
                        if (!iterator1.hasNext())
                        {
                            break;
                        }
                        BluetoothGattCharacteristic bluetoothgattcharacteristic = iterator1.next();
                        if (bluetoothgattcharacteristic.getUuid().toString().equalsIgnoreCase("0000FFFA-0000-1000-8000-00805F9B34FB"))
                        {
                            Log.i(MiniBluetoothLeService.TAG, "Connected to GATT characeristic:0000FFF4-0000-1000-8000-00805F9B34FB");
                            service.setNotification(bluetoothgattcharacteristic, true);
                            return;
                        }
                    } while (true);
                }
            }
        } else
        {
            Log.w(MiniBluetoothLeService.TAG, (new StringBuilder("onServicesDiscovered received: ")).append(i).toString());
        }
    }

    /**
     * Writes one TT frame into the current user's vehicle row: distance is scaled by 1000, idle
     * time and hard events are added to the stored totals, avg_fuel is replaced, and max speed and
     * rpm are only ever raised.
     */
    private void updateTripRecord(float distance, float idleTime, float maxSpeed, float rpm, float hardbrakes, float hardaccles, float avgFuel)
    {
        Vehicles vehicle = service.appDatabase.getVehicleByCarId(service.appContext.loadUserInfo().getCarid());
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("distance", Float.valueOf(1000F * FloatUtils.boxFloat(distance)));
        // max_rpm starts as the stored value and is overwritten below only when the frame's rpm is
        // higher.
        contentvalues.put("max_rpm", vehicle.getMaxrpm());
        // Idle time is multiplied by 60 before it is added, so a value of 2 adds 120 to the stored
        // idel_time.
        contentvalues.put("idel_time", Float.valueOf(60F * idleTime + vehicle.getIdeltime()));
        contentvalues.put("avg_fuel", Float.valueOf(FloatUtils.boxFloat(avgFuel)));
        contentvalues.put("hard_accles", Float.valueOf(vehicle.getHardaccles() + hardaccles));
        contentvalues.put("hard_brakes", Float.valueOf(vehicle.getHardbrakes() + hardbrakes));
        if (vehicle.getMaxspeed() < maxSpeed) {
            contentvalues.put("max_speed", Float.valueOf(maxSpeed));
        }
        if (vehicle.getMaxrpm() < rpm) {
            contentvalues.put("max_rpm", rpm);
        }
        service.appDatabase.updateVehicle(vehicle.getCarid(), contentvalues);
    }
}
