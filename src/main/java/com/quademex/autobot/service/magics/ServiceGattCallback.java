/*
 * Runs the MagicS link through MagicSService's static fields. A connect records the state and
 * starts service discovery. Discovery fills in the write and notify characteristics, enables
 * notifications and starts or restarts the poll thread. A disconnect clears that state, stops
 * polling, ends any open trip and closes the GATT. Notifications from the notify characteristic
 * are passed to the shared parser.
 */
package com.quademex.autobot.service.magics;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.UUID;

/**
 * GATT events of the MagicS link: on connect the services are discovered; the unit's service
 * FFF7 gives the write (FFF1) and notify (FFFB) characteristics, notifications are switched on and
 * polling starts; notifications go to the parser.
 */
class ServiceGattCallback extends BluetoothGattCallback {
	static final UUID SERVICE_UUID = UUID.fromString("0000FFF7-0000-1000-8000-00805F9B34FB");
	static final UUID WRITE_UUID = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
	static final UUID NOTIFY_UUID = UUID.fromString("0000FFFB-0000-1000-8000-00805F9B34FB");

	final MagicSService service;

	ServiceGattCallback(MagicSService service) {
		this.service = service;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			MagicSService.connectionState = BluetoothProfile.STATE_CONNECTED;
			// discoverServices only requests discovery; its boolean result is logged, and
			// onServicesDiscovered continues the setup.
			Log.i("MagicSService", "Connected to GATT server: " + gatt.discoverServices());
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			MagicSService.connectionState = BluetoothProfile.STATE_DISCONNECTED;
			// Clearing listening ends the poll loop at its next check; the characteristics are
			// nulled because they belong to the closed connection.
			MagicSService.listening = false;
			MagicSService.writeCharacteristic = null;
			MagicSService.notifyCharacteristic = null;
			// A trip still open when the link drops is ended here, since no zero-duration frame
			// will arrive to end it.
			if (MagicSService.lastStatus == 1) {
				MagicSService.lastStatus = 0;
				service.showDrivingEndNotification();
			}
			MagicSService.closeGatt();
			Log.i("MagicSService", "Disconnected from GATT server.");
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status != BluetoothGatt.GATT_SUCCESS) {
			Log.w("MagicSService", "onServicesDiscovered received: " + status);
			return;
		}
		BluetoothGattService gattService = gatt.getService(SERVICE_UUID);
		if (gattService == null) {
			Log.w("MagicSService", "MagicS service not found");
			return;
		}
		MagicSService.writeCharacteristic = gattService.getCharacteristic(WRITE_UUID);
		MagicSService.notifyCharacteristic = gattService.getCharacteristic(NOTIFY_UUID);
		// Notifications are enabled only if the unit exposes FFFB; a missing write characteristic
		// simply stays null.
		if (MagicSService.notifyCharacteristic != null) {
			service.enableNotification(gatt, MagicSService.notifyCharacteristic);
		}
		// A NEW thread is started. A finished or stopped thread is joined and replaced, because a
		// Thread object cannot be restarted. A thread that is running with listening set is left
		// as it is.
		if (Thread.State.NEW == MagicSService.listenerThread.getState()) {
			MagicSService.listenerThread.start();
		} else if (Thread.State.TERMINATED == MagicSService.listenerThread.getState() || !MagicSService.listening) {
			try {
				// If listening is false but the loop is still sleeping, join blocks this callback
				// until the loop's next check ends it, which takes up to one poll interval.
				MagicSService.listenerThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag and skips starting a new thread.
				Thread.currentThread().interrupt();
				return;
			}
			MagicSService.listenerThread = new ListenerThread();
			MagicSService.listenerThread.start();
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// Only values from the notify characteristic are parsed; changes to other characteristics
		// are ignored.
		if (NOTIFY_UUID.equals(characteristic.getUuid())) {
			MagicSService.parser.parse(service, characteristic.getValue());
		}
	}
}
