/*
 * Android service that keeps one GATT connection for the firmware update. onCreate finds the
 * Bluetooth adapter and publishes the service in a static field, so i() and h() reach it without
 * binding. connect then opens a new connection or reuses the current one, and the package-visible
 * service fields are reset on every new connection. Writes go through a busy flag:
 * a(characteristic) sets it, sendBroadcast or broadcastUpdate clears it when a GATT event is
 * passed on, and a(int) waits for that.
 */
package com.quademex.autobot.oad;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

/**
 * Holds the GATT connection to a device in boot (OAD) mode for the firmware update: connects to
 * the address it is started with (or that a bound client passes to connect), finds the OAD and
 * connection control services, writes characteristics one at a time and broadcasts the GATT
 * events as com.quademex.autobot.oad.* actions.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothLeOadService extends Service {

	static final String TAG = "BluetoothLeOadService";
	static final String EXTRA_ADDRESS = "com.quademex.autobot.oad.EXTRA_ADDRESS";
	static final String EXTRA_STATUS = "com.quademex.autobot.oad.EXTRA_STATUS";
	static final String EXTRA_UUID = "com.quademex.autobot.oad.EXTRA_UUID";
	static final String EXTRA_DATA = "com.quademex.autobot.oad.EXTRA_DATA";

	/**
	 * Set by initialize and cleared by onDestroy only if it still points to this service, so an
	 * older instance's destroy never clears a newer one.
	 */
	private static BluetoothLeOadService instance = null;

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private String deviceAddress;

	BluetoothGatt bluetoothGatt;
	List<BluetoothGattService> gattServices;
	BluetoothGattService oadService;
	BluetoothGattService connControlService;
	/** Set while a write waits for its callback. */
	volatile boolean busy = false;

	private final OadGattCallback gattCallback = new OadGattCallback(this);
	private final IBinder binder = new OadBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String address = intent.getStringExtra("extra_device_address");
			if (address != null && !address.equals("")) {
				connect(address);
			}
		}
		// Not restarted by the system after its process is killed, unless start requests are still
		// pending.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		close();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** The running service, or null. */
	public static BluetoothLeOadService i() {
		return instance;
	}

	/** The GATT connection of the running service, or null. */
	public static BluetoothGatt h() {
		return instance == null ? null : instance.bluetoothGatt;
	}

	public boolean initialize() {
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		// Only a successful initialize publishes this service; if it fails, the adapter stays null
		// and connect refuses every address.
		instance = this;
		return true;
	}

	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// A connection to the same device is reused.
		if (bluetoothGatt != null && address.equals(deviceAddress)) {
			return bluetoothGatt.connect();
		}
		// getRemoteDevice throws IllegalArgumentException for a malformed address rather than
		// returning null.
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found. Unable to connect.");
			return false;
		}
		// The old connection is closed and everything found on it is cleared, so nothing from the
		// previous device survives. Passing autoConnect false asks for a direct connection now.
		close();
		oadService = null;
		connControlService = null;
		gattServices = null;
		busy = false;
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		deviceAddress = address;
		Log.d(TAG, "Trying to create a new connection to " + address);
		return true;
	}

	public void close() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		if (bluetoothGatt == null) {
			return null;
		}
		return bluetoothGatt.getServices();
	}

	/** The OAD service (F000FFC0) once discovered. */
	public BluetoothGattService getOadService() {
		return oadService;
	}

	/** The OAD service (F000FFC0) once discovered. */
	public BluetoothGattService b() {
		return oadService;
	}

	/** The connection control service (F000CCC0) once discovered. */
	public BluetoothGattService c() {
		return connControlService;
	}

	/** The number of services discovered on the device (0 before discovery). */
	public int e() {
		if (bluetoothGatt == null) {
			return 0;
		}
		return bluetoothGatt.getServices().size();
	}

	/** Whether a connection exists and no write is pending. */
	public boolean a() {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter or GATT not initialized");
			return false;
		}
		if (busy) {
			Log.w(TAG, "LeService busy");
			return false;
		}
		return true;
	}

	/** Writes the characteristic's value; false when not ready or the write was refused. */
	public boolean a(BluetoothGattCharacteristic characteristic) {
		if (!a()) {
			return false;
		}
		// busy is set before the write, so no second write starts before this one's callback. A
		// refused write gets no callback, so the flag is cleared at once.
		busy = true;
		boolean ok = bluetoothGatt.writeCharacteristic(characteristic);
		if (!ok) {
			busy = false;
		}
		return ok;
	}

	/** Waits up to timeout ms for the pending write to complete; false on timeout. */
	public boolean a(int timeout) {
		long end = System.currentTimeMillis() + timeout;
		// Polls every 10 ms: a timeout of 100 ms gives about ten checks, and a timeout of 0
		// returns true only if nothing is pending. An interrupt ends the wait as a timeout.
		while (busy) {
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	void sendBroadcast(String action, String address, int status) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_ADDRESS, address);
		intent.putExtra(EXTRA_STATUS, status);
		sendBroadcast(intent);
		// Every broadcast, for any GATT event, clears busy, so whichever event arrives first ends
		// the pending write.
		busy = false;
	}

	void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic, int status) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
		// The characteristic's current value is attached as a byte array.
		intent.putExtra(EXTRA_DATA, characteristic.getValue());
		intent.putExtra(EXTRA_STATUS, status);
		sendBroadcast(intent);
		busy = false;
	}
}
