/*
 * Drives BLE device discovery from commands sent as intent extras and run in order. They start,
 * stop or schedule scans, check the live GATT connection, or stop the device services. Scans
 * follow the device type stored in the user info. Pro users and Xiaomi phones use a single
 * open-ended scan call. Other devices run a short scan plus an AlarmManager alarm whose receiver
 * sends cmd_scan_once back, so scanning repeats until it is stopped. The static handler is shared
 * with the GATT receiver.
 */
package com.quademex.autobot.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ble.BleHelper;
import com.quademex.autobot.ble.BleScanner;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.oad.FwUpdateActivity;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DeviceStateUtil;
import com.quademex.autobot.util.DeviceUtils;

import java.util.List;

public class BleHelperService extends Service {
	static final String TAG = BleHelperService.class.getSimpleName();
	private BleScanner bleScanner;
	private AppContext appContext;
	private BleHelper bleHelper;
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	static Handler handler;

	/**
	 * Returns silently when neither magic nor mini is enabled. It shows a toast when BLE is
	 * unsupported or Bluetooth is off, so the service is started only when a scan can run.
	 */
	public static void startBleScan(Context context) {
		if (!DeviceUtils.isMagicEnabled(context)
				&& !DeviceUtils.isMiniEnabled(context)) {
			return;
		}
		if (!CommonUtils2.checkBluetoothLeSupport(context)
				|| !DeviceStateUtil.isBluetoothEnabled()) {
			Toast.makeText(context,
					context.getResources()
							.getString(R.string.check_if_bluetooth_is_on),
					Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(context, BleHelperService.class);
		intent.putExtra("CMD", "cmd_scan");
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (!CommonUtils2.checkBluetoothLeSupport(this)) {
			stopSelf();
		} else {
			// This is never set when BLE is unsupported, and the GATT receiver then skips its
			// delayed task.
			handler = new Handler();
			Log.i(TAG, "on create");
			appContext = (AppContext) getApplicationContext();
			appContext.restoreSession();
			bleHelper = new BleHelper(appContext);
			bleScanner = new BleScanner(createScanCallback(), bleHelper);
			alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (null == intent) {
			return;
		}

		if (!CommonUtils2.checkBluetoothLeSupport(this)) {
			stopSelf();
		} else {
			// The single CMD runs before the CMDS array, so an intent carrying both handles them
			// in that order.
			handleCommands(intent.getStringExtra("CMD"));
			handleCommands(intent.getStringArrayExtra("CMDS"));
		}
	}

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback createScanCallback() {
		return new DeviceScanCallback(BleHelperService.this);
	}

	final void startFwUpdateActivity() {
		Intent intent = new Intent(appContext, FwUpdateActivity.class);
		// A service context has no task of its own, so Android requires NEW_TASK to start an
		// activity from it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void handleCommands(String... cmds) {
		// A missing CMDS extra arrives as a null array. A missing CMD instead arrives as a
		// one-element array holding null, which the loop skips. Unknown strings are ignored.
		if (null == cmds) {
			return;
		}

		for (String cmd : cmds) {
			if (null == cmd) {
				continue;
			} else if (cmd.equals("cmd_stop_ble_service")) {
				stopBleServices();
			} else if (cmd.equals("cmd_stop_scanner")) {
				stopScanner();
			} else if (cmd.equals("cmd_scan")) {
				handleScanCommand();
			} else if (cmd.equals("cmd_scan_once")) {
				startScanOnce();
			} else if (cmd.equals("cmd_check_connection_status")) {
				checkConnectionStatus();
			} else if (cmd.equals("cmd_schedule_scanner")) {
				scheduleScan(15000);
			}
		}
	}

	private void handleScanCommand() {
		Log.i(TAG, "current seleceted device name : "
				+ getSelectedDeviceName());
		// A running device service leaves scanning untouched, and this service keeps running.
		if (isBleServiceRunning()) {
			return;
		}
		if (!bleHelper.isEnabled()) {
			stopSelf();
			return;
		}

		// Clears any earlier scan and pending alarm before deciding whether a new one starts.
		stopScanner();

		if (null == getSelectedDeviceName()
				|| getSelectedDeviceName().equals("")) {
			stopSelf();
			return;
		}

		startScanOnce();
	}

	@SuppressLint("NewApi")
	private void checkConnectionStatus() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		List<BluetoothDevice> devices = bluetoothManager
				.getConnectedDevices(BluetoothProfile.GATT);
		boolean isConnected = false;
		
		for (BluetoothDevice device : devices) {
			String name = device.getName();
			// The stored type picks which advertised name counts: mini maps to autobot mini, pro
			// to autobot, and magic to autobot magic. Only pro is compared case-sensitively, and
			// any other type leaves isConnected false.
			if ("mini".equalsIgnoreCase(getSelectedDeviceName())) {
				if ("autobot mini".equalsIgnoreCase(name)) {
					isConnected = true;
					break;
				}
			} else if ("pro".equals(getSelectedDeviceName())) {
				if ("autobot".equalsIgnoreCase(name)) {
					isConnected = true;
					break;
				}
			} else if ("magic".equalsIgnoreCase(getSelectedDeviceName())) {
				if ("autobot magic".equalsIgnoreCase(name)) {
					isConnected = true;
					break;
				}
			}
		}
		
		if (isConnected) {
			sendBroadcast(new Intent(
					"com.quademex.autobot.service.blehelperservice.action_gatt_connected"));
		} else {
			// When not connected, the device services are stopped first. The disconnected
			// broadcast then reaches GATTConnectionStatusReceiver, which may restart scanning.
			CommonUtils2.stopAllBleServices(appContext);
			sendBroadcast(new Intent(
					"com.quademex.autobot.service.blehelperservice.action_gatt_disconnected"));
		}
		
	}

	private boolean isBleServiceRunning() {
		boolean isServiceRunning = CommonUtils2.isServiceRunning(appContext,
				"com.quademex.autobot.service.BluetoothLeService");

		if (isServiceRunning) {
			return true;
		}

		isServiceRunning = CommonUtils2.isServiceRunning(appContext,
				"com.quademex.autobot.service.MiniBluetoothLeService");
		if (isServiceRunning) {
			return true;
		}

		isServiceRunning = CommonUtils2.isServiceRunning(appContext,
				"com.quademex.autobot.service.PowerService");
		if (isServiceRunning) {
			return true;
		}

		return false;
	}

	private void stopBleServices() {
		Intent bleServiceIntent = new Intent(this, BluetoothLeService.class);
		Intent miniBLEServiceIntent = new Intent(this,
				MiniBluetoothLeService.class);
		Intent powerServiceIntnet = new Intent(this, PowerService.class);
		Intent powerService2Intent = new Intent(this, PowerService2.class);
		stopService(bleServiceIntent);
		stopService(miniBLEServiceIntent);
		stopService(powerServiceIntnet);
		stopService(powerService2Intent);
		CommonUtils2.stopTrackingService(appContext);
	}

	private void scheduleScan(int interval) {
		String deviceName = getSelectedDeviceName();
		// Pro users get no alarm; any other value, including null, schedules one.
		if (null == deviceName || !deviceName.equals("pro")) {
			Intent alarmIntent = new Intent(this,
					BleHelperService$AlarmBroadcastReceiver.class);
			alarmIntent
					.setAction("com.quademex.autobot.service.blehelperservice.action_alarm");
			if (BleHelperService.this.alarmIntent == null) {
				// Built once and reused, so the cancel calls here and in stopScanner target the
				// same alarm.
				BleHelperService.this.alarmIntent = PendingIntent
						.getBroadcast(appContext, 0, alarmIntent, 0);
			}
			alarmManager.cancel(BleHelperService.this.alarmIntent);
			// Cancelling first leaves only one pending alarm. With 15000, it wakes the device 15
			// seconds from now on the elapsed-time clock.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + interval,
					BleHelperService.this.alarmIntent);
		}
	}

	final void stopScanner() {
		Log.i(TAG, "stop ble scanner");
		// These null checks cover a service whose onCreate stopped early for lack of BLE support.
		if (null != bleScanner)
			bleScanner.stopScan();

		if (null != alarmManager && null != BleHelperService.this.alarmIntent) {
			alarmManager.cancel(BleHelperService.this.alarmIntent);
		}
	}

	final String getSelectedDeviceName() {
		return appContext.loadUserInfo().getAutobot();
	}

	private void startScanOnce() {
		Log.i(TAG, "start scan");
		String deviceName = getSelectedDeviceName();
		if (null == deviceName) {
			return;
		}

		if (!bleHelper.isEnabled()) {
			stopScanner();
			stopSelf();
			return;
		}

		if (deviceName.equals("pro")) {
			bleScanner.setScanning(-1, true);
		} else if (Build.MANUFACTURER.matches(".*(?i)xiaomi.*")) {
			// for Xiaomi devices.
			bleScanner.setScanning(-1, true);
		} else {
			// After 15000 ms, cmd_scan_once arrives and calls this method again, so the cycle
			// repeats until stopScanner cancels the alarm.
			scheduleScan(15000);
			bleScanner.setScanning(10000, true);
		}
	}

}
