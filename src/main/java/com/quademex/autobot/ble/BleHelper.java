/*
 * Wraps the device Bluetooth adapter: it reports whether BLE is present and on, asks the user to
 * turn Bluetooth on, and shows or clears a reminder notification that stays after being tapped.
 * The notification is posted and cancelled under the same id, the check_if_bluetooth_is_on string
 * resource id, so cancelNotification removes exactly what showEnableNotification posted.
 */
package com.quademex.autobot.ble;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.vagoapp.autobot.R;

@TargetApi(18)
public final class BleHelper {

	private final BluetoothManager manager;
	/**
	 * May be null on devices without Bluetooth; isEnabled and requestEnable check for that before
	 * using it.
	 */
	private final BluetoothAdapter adapter;

	private Context context;

	public BleHelper(Context context) {
		this.context = context;
		this.manager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		this.adapter = manager.getAdapter();
	}

	/**
	 * Returns true when nothing needs doing, because BLE is missing or already on. Otherwise it
	 * starts the system enable dialog and returns false, and the answer reaches the activity's
	 * onActivityResult under request code 2001.
	 */
	public boolean requestEnable(Activity activity) {
		if (!isBleSupported() || (adapter != null && adapter.isEnabled())) {
			return true;
		}

		Intent enableBtIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		activity.startActivityForResult(enableBtIntent, 2001);
		return false;
	}

	public BluetoothAdapter getAdapter() {
		return adapter;
	}

	public boolean isBleSupported() {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public boolean isEnabled() {
		return adapter == null ? false : adapter.isEnabled();
	}

	public void showEnableNotification() {

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(context);

		builder.setContentText(context.getText(R.string.check_if_bluetooth_is_on));
		builder.setContentTitle(context.getText(R.string.app_name));
		builder.setAutoCancel(false);
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setSmallIcon(R.drawable.icon);
		// Later posts under the same id update the notification without alerting again.
		builder.setOnlyAlertOnce(true);

		Notification notification = builder.build();
		// Replaces the defaults set on the builder, so only the sound default stays on the built
		// notification.
		notification.defaults = Notification.DEFAULT_SOUND;

		manager.notify(R.string.check_if_bluetooth_is_on, notification);
	}

	public void cancelNotification() {

		if (context != null) {
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(R.string.check_if_bluetooth_is_on);
		}
	}
}
