/*
 * Keeps one Bluetooth LE GATT connection to the device whose address comes in the first start
 * intent, and writes hex commands from later start intents to the characteristic whose UUID ends
 * in FFF1. Each start goes through onStart: an idle service connects, and a connecting or
 * connected one writes the command. connectionState is static and shared, goes to connecting in
 * connect and back to 0 when a BleDisconnectEvent arrives over EventBus. On disconnect the service
 * closes the GATT, stops tracking, may post a trip summary, stops itself and starts
 * UploadTrackService. initialize must run before connect, because connect refuses while the
 * adapter is null.
 */
package com.quademex.autobot.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.drivenew.BleDisconnectEvent;
import com.quademex.autobot.view.main.HomeActivity;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@TargetApi(18)
public class PowerService2 extends Service {

	static final String TAG = PowerService2.class.getSimpleName();

	private NotificationManager notificationManager;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	BluetoothGatt bluetoothGatt;

	/**
	 * 0 is both the start value and BluetoothProfile.STATE_DISCONNECTED, so after a disconnect or
	 * onDestroy the next start intent can connect again.
	 */
	public static int connectionState = 0;

	AppContext appContext;

	private Handler handler;

	/**
	 * Searched by findCharacteristic; emptied on disconnect and in onDestroy, so commands sent
	 * after that find no target and are dropped.
	 */
	List<BluetoothGattCharacteristic> characteristics = new ArrayList<BluetoothGattCharacteristic>();
	ByteArrayOutputStream receivedData = new ByteArrayOutputStream();
	/**
	 * Set once an "AA" command has been handed to the GATT; onDestroy then also turns Bluetooth
	 * off.
	 */
	private boolean aaSent = false;

	/**
	 * Built with this service, so the callback object can reach back into it.
	 */
	private final BluetoothGattCallback gattCallback = new PowerService2GattCallback(this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "on create");
		appContext = (AppContext) this.getApplication();
		appContext.restoreSession();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		handler = new Handler();
		initialize();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A connection is attempted only while idle; a missing or empty address stops the service,
		// but the command handling below still runs for this intent.
		if (connectionState == 0 && intent != null) {
			final String deviceAddress = intent.getStringExtra("extra_device_address");
			Log.i(TAG, TAG + "device address : " + deviceAddress);
			if (deviceAddress != null && !deviceAddress.equals(""))
				connect(deviceAddress);
			else
				stopSelf();
		}

		if (intent != null) {
			final String cmd = intent.getStringExtra("CMD");
			if (cmd != null && !cmd.equals("")) {
				Log.d(TAG, "cmd is not null : " + cmd);
				// Commands are written while connecting or connected; if the characteristic is not
				// in the list yet, the command is dropped without notice.
				if (connectionState != BluetoothProfile.STATE_DISCONNECTED) {
					BluetoothGattCharacteristic character = findCharacteristic("0000FFF1-0000-1000-8000-00805F9B34FB");
					Log.d(TAG, "character : " + cmd);

					if (character != null) {
						Log.d(TAG, "write cmd to characteristic : " + cmd);
						// The command is a hex string turned into bytes by CommonUtils.hexToBytes
						// before the write.
						writeCharacteristicData(character, CommonUtils.hexToBytes(cmd));

						// aaSent depends only on the characteristic being found, not on
						// writeResult.
						if (cmd.equals("AA")) {
							aaSent = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Disconnect comes before close; with no GATT nothing happens.
	 */
	private void closeGatt() {
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering first keeps a late BleDisconnectEvent from running onGattDisconnected on a
		// service that is being torn down.
		EventBus.getDefault().unregister(this);
		Log.i(TAG, "on destroy");

		CommonUtils2.saveParkingStartTime(this);
		broadcastAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED");
		characteristics.removeAll(characteristics);
		closeGatt();
		bluetoothManager = null;
		bluetoothAdapter = null;
		bluetoothGatt = null;
		// Resetting the shared state to 0 lets the next started instance connect.
		connectionState = 0;
		CommonUtils2.stopTrackingService(appContext);
		if (aaSent) {
			CommonUtils2.disableBluetooth();
		}
		super.onDestroy();
	}

	/**
	 * Returns false when the adapter was not initialized, the address is null, the device lookup
	 * fails or connectGatt returns null. autoConnect is false, so this is a direct connection
	 * attempt.
	 */
	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		bluetoothGatt = device.connectGatt(this, false, gattCallback);
		if (null == bluetoothGatt) {
			return false;
		}
		connectionState = BluetoothProfile.STATE_CONNECTING;
		return true;
	}

	/**
	 * With null data the characteristic's current value is written unchanged. The result only says
	 * whether the write was started, not whether the device got it.
	 */
	public boolean writeCharacteristicData(BluetoothGattCharacteristic characteristic, byte[] data) {
		boolean writeResult = false;
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
		} else {
			if (data != null)
				characteristic.setValue(data);
			writeResult = bluetoothGatt.writeCharacteristic(characteristic);
		}
		return writeResult;
	}

	/**
	 * Reuses an existing manager, then always fetches the adapter again. A false result leaves
	 * bluetoothAdapter null, so connect and writeCharacteristicData refuse later.
	 */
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

		return true;
	}

	final void broadcastAction(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	/**
	 * The extra is added only for non-empty data, so receivers find no extra for null or
	 * zero-length data.
	 */
	void broadcastData(final String action, byte[] data) {
		final Intent intent = new Intent(action);

		if (data != null && data.length > 0) {
			intent.putExtra("extra_ble_data", data);
		}

		sendBroadcast(intent);
	}

	/**
	 * Linear search, case-insensitive because UUID.toString gives lowercase while callers here
	 * pass uppercase. Returns null on an empty list or no match.
	 */
	public BluetoothGattCharacteristic findCharacteristic(String uuid) {
		for (BluetoothGattCharacteristic c : characteristics) {
			if (c.getUuid().toString().equalsIgnoreCase(uuid)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * 接收蓝牙断开
	 */
	final void onGattDisconnected() {
		Log.i(TAG, "gatt disconnected");
		// Setting the state first lets a start intent that arrives during teardown connect again.
		connectionState = BluetoothProfile.STATE_DISCONNECTED;

		// Errors while closing are caught, so tracking is still stopped, the service still stops
		// and the upload still starts.
		try {
			closeGatt();
			Log.i(TAG, "Disconnected from GATT server.");
			characteristics.removeAll(characteristics);
			bluetoothGatt = null;

			receivedData.reset();
			receivedData = new ByteArrayOutputStream();
		} catch (Exception e) {
		}

		CommonUtils2.stopTrackingService(appContext);

		showDrivingSummary();

		// Uses the same id as showConnectNotification, so it removes that notification.
		notificationManager.cancel(R.string.start_bluetooth_service);
		stopSelf();

		broadcastAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED");
		// Every disconnect triggers an upload of the recorded tracks.
		startService(new Intent(this, UploadTrackService.class));
	}

	final void showConnectNotification() {
		Intent notificationIntent = new Intent(this, MiniBluetoothLeService.class);
		// Request code 2 and notification id R.string.start_bluetooth_service; posting again
		// replaces the earlier notification.
		PendingIntent intent = PendingIntent.getActivity(this, 2, notificationIntent, 0);

		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
				.setTicker(getResources().getString(R.string.start_bluetooth_service)).setWhen(System.currentTimeMillis())
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(getResources().getString(R.string.start_bluetooth_service)).setContentIntent(intent).build();
		notification.defaults = Notification.DEFAULT_SOUND;
		notificationManager.notify(R.string.start_bluetooth_service, notification);
	}

	private void showDrivingSummary() {
		// Runs only when the sp_setting_report preference is true.
		boolean hasSummaryReport = SettingsPrefs.getBoolean(this, "sp_setting_report");
		if (hasSummaryReport) {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			UserInfo userInfo = appContext.loadUserInfo();
			// The track id is the md5 of uid, car id and today's date as yyyy-MM-dd appended in
			// that order; uid 12 and car 3 give the md5 of "123" followed by the date.
			String trackId = CommonUtils2.md5(new StringBuilder(String.valueOf(userInfo.getUid())).append(userInfo.getCarid()).append(CommonUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd"))
					.toString());
			TrackDatabase db = new TrackDatabase(appContext);
			// Type 1 is the driving code that SyncDataService also stores for "driving" segments.
			Segment segment = db.getLatestSegmentOfType(trackId, 1/* driving */);
			float distance = 0;
			long totalTime = 0;
			if (segment != null) {
				// Meters become kilometers: 12500 gives 12.5, shown by "%.1f" as "12.5". With no
				// segment, distance and time stay 0.
				distance = segment.getTotalDistance() / 1000.0F;
				totalTime = segment.getTotalTime();
			}
			System.out.println("---===" + segment + "--" + distance + "--" + totalTime);

			String summary = new StringBuilder(getResources().getString(R.string.driving_end)).append(String.format("%.1f", distance)).append("km，").append(getResources().getString(R.string.driving_time))
					.append(CommonUtils2.formatHours(appContext, (int) totalTime)).append(CommonUtils2.formatMinutes(appContext, (int) totalTime)).toString();
			db.close();
			Intent tabIntent = new Intent(this, HomeActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 1, tabIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder build = new Notification.Builder(appContext).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.icon).setTicker(summary).setContentTitle(getText(R.string.driving_trip))
					.setContentIntent(contentIntent).setContentText(summary).setPriority(Notification.PRIORITY_HIGH).setAutoCancel(true);
			Notification notfify = build.build();
			notfify.defaults = Notification.DEFAULT_SOUND;
			// The id is the current millis mod 100000, between 0 and 99999, so later summaries
			// usually get their own notification instead of replacing the last one.
			mNotificationManager.notify((int) (System.currentTimeMillis() % 100000), notfify);
		}
	}

	/**
	 * EventBus calls this onEvent method by its name for each posted BleDisconnectEvent while the
	 * service is registered.
	 */
	public void onEvent(BleDisconnectEvent event) {
		onGattDisconnected();
	}

}
