/*
 * Handles GATT events for the PowerService2 link and passes their results to the owning service
 * through its shared fields. A connect sets the static connection state, clears the receive
 * buffer, broadcasts, stores a timestamp and starts MagicMusicService. A disconnect only schedules
 * a DelayedReconnectAction 30 seconds later. Service discovery enables notifications on one
 * characteristic, and onCharacteristicChanged turns each notification from it into either a
 * version broadcast or a data broadcast.
 */
package com.quademex.autobot.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.util.GattServices;
import com.quademex.autobot.bean.HexWordPair;
import com.quademex.autobot.view.magic2.MagicMusicService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

/* package */class PowerService2GattCallback extends BluetoothGattCallback {

	/**
	 * The owning service; receivedData and characteristics are read and replaced on it here, so
	 * this callback and the service share that state.
	 */
	final PowerService2 service;

	PowerService2GattCallback(PowerService2 service) {
		this.service = service;
	}

	@Override
	public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                        final int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			System.out.println("=========ble4.0连接");

			gatt.discoverServices();
			String intentAction;
			CommonUtils2.startTrackingService(service.appContext);
			// connectionState is static on PowerService2, so any code reading the class sees this
			// value, not just this instance.
			PowerService2.connectionState = BluetoothProfile.STATE_CONNECTED;
			service.receivedData.reset();
			service.receivedData = new ByteArrayOutputStream();
			intentAction = "com.quademex.autobotpower.bluetooth.le.ACTION_GATT_CONNECTED";

			service.broadcastAction(intentAction);
			Log.i(PowerService2.TAG, "Connected to GATT server.");
			// Attempts to discover services after successful connection.
			Log.i(PowerService2.TAG,
					"Attempting to start service discovery:"
							+ service.bluetoothGatt.discoverServices());

			service.showConnectNotification();

			// The connect time is kept to the minute: a connect at 14:05:37 is saved as that day's
			// yyyy-MM-dd followed by 14:05, under AutoBotMagicSTime in synTimeSetting; commit
			// writes it before the callback goes on.
			String time = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
			SharedPreferences syncTime = service.getSharedPreferences("synTimeSetting", 0);
			SharedPreferences.Editor editor = syncTime.edit();
			editor.putString("AutoBotMagicSTime",time);
			editor.commit();
			// MagicMusicService is started after every connect.
			Intent i = new Intent(service.appContext,MagicMusicService.class);
			service.startService(i);

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			System.out.println("=========ble4.0断开");
			// After 30 seconds, act on the disconnect only if the music service is still disconnected.
			Observable<Object> observable = Observable.just(0);
			// Observable.just(0) emits one ignored item, which only fires
			// DelayedReconnectAction.call once after the delay; the subscription is not kept, so a
			// later connect does not cancel it and the state check in the action decides.
			observable.subscribeOn(Schedulers.io()).delay(30, TimeUnit.SECONDS).subscribe(new DelayedReconnectAction(this));
		}
	}

	@Override
	public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
		// Any status other than GATT_SUCCESS is only logged, with no broadcast and no notification
		// setup.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.broadcastAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
			List<BluetoothGattService> gattServiceList = GattServices
					.getServices(gatt);
			Log.d(PowerService2.TAG, "service discoverd");
			if (gattServiceList != null) {
				for (BluetoothGattService gattService : gattServiceList) {
					Log.i(PowerService2.TAG, "service uuid:"+gattService.getUuid().toString());
					// The loop stops at the first service with this UUID; if none matches,
					// service.characteristics keeps the list it held before.
					if (gattService.getUuid().toString().equalsIgnoreCase("0000FFF7-0000-1000-8000-00805F9B34FB")) {
						service.characteristics = gattService.getCharacteristics();
						break;
					}
				}
				if (service.characteristics.size() > 0) {
					for (BluetoothGattCharacteristic characteristic : service.characteristics) {
						if (characteristic.getUuid().toString().equalsIgnoreCase("0000FFFB-0000-1000-8000-00805F9B34FB")) {
							Log.i(PowerService2.TAG,
									"Connected to GATT characeristic:0000FFFB-0000-1000-8000-00805F9B34FB");
							// Notifications are enabled only for the first characteristic with
							// this UUID, which is the one onCharacteristicChanged accepts.
							gatt.setCharacteristicNotification(
									characteristic, true);
							break;
						}
					}
				}
			}
		} else {
			Log.w(PowerService2.TAG, "onServicesDiscovered received: " + status);
		}
	}

	@Override
	public void onCharacteristicRead(final BluetoothGatt gatt,
                                     final BluetoothGattCharacteristic characteristic, final int status) {

	}

	@Override
	public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
		// Notifications from any other characteristic are not broadcast, but the buffer is still
		// reset below.
		if (characteristic.getUuid().toString().equalsIgnoreCase("0000FFFB-0000-1000-8000-00805F9B34FB")) {
			try {
				byte[] data = characteristic.getValue();
				service.receivedData.write(data);

				// A two-byte notification carries the firmware version.
				if(data.length == 2){
					// The number comes from HexWordPair.parseSecondByte and is sent with a V
					// prefix, e.g. 3 becomes "V3", both to DeviceUtils and in the Version extra.
					int version = HexWordPair.parseSecondByte(data);
					System.out.println("version "+ version);
					DeviceUtils.setFwInfoMagic(service.appContext,"V"+version);

					Intent intent = new Intent("com.quademex.autobot.oad.VERSION_INFO_AVAILABLE");
					intent.putExtra("Version", "V"+version);
					service.sendBroadcast(intent);
				}else {
					// The buffer is reset after every notification, so toByteArray here gives just
					// this notification's bytes unless something else wrote to receivedData in
					// between.
					service.broadcastData("com.quademex.autobotpower.bluetooth.le.ACTION_DATA_AVAILABLE", service.receivedData.toByteArray());
				}

			} catch (IOException e) {
				// A write failure is only printed; the reset below still runs.
				e.printStackTrace();
			}
		}
		// Runs for every notification, whatever its UUID or outcome, so bytes never pile up across
		// calls.
		service.receivedData.reset();
	}

	@Override
	public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
		// getStringValue(0) logs the characteristic's value read as a string from offset 0; the
		// status is not checked.
		Log.i(PowerService2.TAG, "onCharacteristicWrite : " + characteristic.getStringValue(0));
	}

	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		
	}

}
