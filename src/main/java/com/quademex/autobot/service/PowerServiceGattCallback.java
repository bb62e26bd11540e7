/*
 * Handles GATT events for the PowerService link and drives that service's lifecycle from them. A
 * connect sets the static connection state, clears the receive buffer, broadcasts, shows the
 * service notification and stores a timestamp. A disconnect acts at once: it closes and drops the
 * GATT, clears the characteristics and buffer, stops tracking, may take a photo, cancels the
 * notification, stops the service and starts UploadTrackService. Discovery and notification
 * handling enable one characteristic and turn each notification into a version broadcast or a data
 * broadcast, resetting the shared buffer after each.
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

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.util.GattServices;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.bean.HexWordPair;
import com.quademex.autobot.view.camera.FirmwareUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/* package */class PowerServiceGattCallback extends BluetoothGattCallback {

	/**
	 * The owning service; bluetoothGatt, characteristics and receivedBuffer are replaced on it
	 * here, so their state is shared with it.
	 */
	final PowerService service;

	PowerServiceGattCallback(PowerService service) {
		this.service = service;
	}

	@Override
	public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                        final int newState) {

		if (newState == BluetoothProfile.STATE_CONNECTED) {

			gatt.discoverServices();
			String intentAction;
			CommonUtils2.startTrackingService(service.appContext);
			// Static on PowerService, so every reader of the class sees this connect, and the
			// disconnect branch sets it back.
			PowerService.connectionState = BluetoothProfile.STATE_CONNECTED;
			service.receivedBuffer.reset();
			service.receivedBuffer = new ByteArrayOutputStream();
			intentAction = "com.quademex.autobotpower.bluetooth.le.ACTION_GATT_CONNECTED";

			service.broadcastAction(intentAction);
			Log.i(PowerService.TAG, "Connected to GATT server.");
			// Attempts to discover services after successful connection.
			Log.i(PowerService.TAG,
					"Attempting to start service discovery:"
							+ service.bluetoothGatt.discoverServices());

			service.showServiceNotification();

			// Saved under AutoBotMagicTime, a different key from the AutoBotMagicSTime used by
			// PowerService2GattCallback, so the two links keep separate times in synTimeSetting;
			// e.g. 09:30:59 is stored as 09:30 with its date.
			String time = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
			SharedPreferences syncTime = service.getSharedPreferences("synTimeSetting", 0);
			SharedPreferences.Editor editor = syncTime.edit();
			editor.putString("AutoBotMagicTime",time);
			editor.commit();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

			Log.i(PowerService.TAG,"gatt disconnected");

			// closeGatt runs before bluetoothGatt is set to null below, while the service can
			// still reach the old object.
			service.closeGatt();
			String intentAction;
			PowerService.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			Log.i(PowerService.TAG, "Disconnected from GATT server.");
			intentAction = "com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED";
			// Removing the list from itself empties it in place, so a later discovery starts from
			// no characteristics.
			service.characteristics.removeAll(service.characteristics);
			// After this any write through the service needs a new connection to set bluetoothGatt
			// again.
			service.bluetoothGatt = null;
			service.receivedBuffer.reset();
			service.receivedBuffer = new ByteArrayOutputStream();
			CommonUtils2.stopTrackingService(service.appContext);
			service.showDrivingNotification();
			// A photo is taken only when the Wi-Fi check passes and both settings are true; the
			// disconnect setting counts as true when unset, while the stop setting uses
			// getBoolean's default.
			if(CommonUtils2.isWifiExist(service.appContext)){
				boolean isWifiAutoTakePic = SettingsPrefs.getBoolean(service.appContext,
						"sp_setting_take_pic_when_stop");
				boolean isBleDisTakePic = SettingsPrefs.getBooleanWithDefault(service.appContext,
						"sp_setting_take_pic_when_ble_disconnected", true);
				if(isWifiAutoTakePic && isBleDisTakePic) {
					FirmwareUtil.captureOnStop(service.appContext, null);
				}
			}

			// The notification id is the resource int R.string.start_bluetooth_service, which must
			// match the id it was shown with.
			service.notificationManager.cancel(R.string.start_bluetooth_service);
			// stopSelf only asks for the stop, so the broadcast and the upload start below still
			// run through this service as a Context.
			service.stopSelf();
			service.broadcastAction(intentAction);

			Intent intent;
			// UploadTrackService is started after every disconnect.
			intent = new Intent(service, UploadTrackService.class);
			service.startService(intent);
		}
	}

	@Override
	public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
		// Any other status is only logged, so no characteristic gets notifications for that
		// discovery.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			service.broadcastAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
			List<BluetoothGattService> gattServiceList = GattServices
					.getServices(gatt);
			Log.d(PowerService.TAG, "service discoverd");
			if (gattServiceList != null) {
				for (BluetoothGattService gattService : gattServiceList) {
					Log.i(PowerService.TAG, gattService.getUuid().toString());
					// The first matching service wins; with no match, service.characteristics
					// keeps its current list, which the disconnect branch empties.
					if (gattService.getUuid().toString().equalsIgnoreCase("0000FFF7-0000-1000-8000-00805F9B34FB")) {
						service.characteristics = gattService.getCharacteristics();
						break;
					}
				}
				if (service.characteristics.size() > 0) {
					for (BluetoothGattCharacteristic characteristic : service.characteristics) {
						if (characteristic.getUuid().toString().

								equalsIgnoreCase("0000FFFB-0000-1000-8000-00805F9B34FB")) {
							Log.i(PowerService.TAG,
									"Connected to GATT characeristic:0000FFFB-0000-1000-8000-00805F9B34FB");
							// Only the first characteristic with this UUID is enabled, the same
							// UUID that onCharacteristicChanged filters on.
							gatt.setCharacteristicNotification(
									characteristic, true);
							break;
						}
					}
				}
			}
		} else {
			Log.w(PowerService.TAG, "onServicesDiscovered received: " + status);
		}
	}

	@Override
	public void onCharacteristicRead(final BluetoothGatt gatt,
                                     final BluetoothGattCharacteristic characteristic, final int status) {

	}

	@Override
	public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
		// Other UUIDs are ignored apart from the buffer reset at the end.
		if (characteristic.getUuid().toString().equalsIgnoreCase("0000FFFB-0000-1000-8000-00805F9B34FB")) {
			try {
				byte[] data = characteristic.getValue();
				service.receivedBuffer.write(data);

				// A two-byte notification carries the firmware version.
				if(data.length == 2){
					// The result of HexWordPair.parseSecondByte is stored and broadcast with a V
					// prefix, e.g. 12 becomes "V12".
					int version = HexWordPair.parseSecondByte(data);
					System.out.println("version "+ version);
					DeviceUtils.setFwInfoMagic(service.appContext,"V"+version);

					Intent intent = new Intent("com.quademex.autobot.oad.VERSION_INFO_AVAILABLE");
					intent.putExtra("Version", "V"+version);
					service.sendBroadcast(intent);
				}else {
					// Because the buffer is emptied after each notification, this sends only the
					// bytes just written, given no other writer in between.
					service.broadcastUpdate("com.quademex.autobotpower.bluetooth.le.ACTION_DATA_AVAILABLE", service.receivedBuffer.toByteArray());
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, including after an IOException, so the buffer holds at most one
		// notification at a time.
		service.receivedBuffer.reset();
	}

	@Override
	public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
		// Logs the value as a string from offset 0 whether or not the write succeeded.
		Log.i(PowerService.TAG, "onCharacteristicWrite : " + characteristic.getStringValue(0));
	}

	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		
	}

}
