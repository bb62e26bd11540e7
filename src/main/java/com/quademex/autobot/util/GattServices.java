/*
 * Returns the services a GATT connection has discovered, or null when no connection object is
 * given.
 */
package com.quademex.autobot.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.Build;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattServices {
	public static List<BluetoothGattService> getServices(BluetoothGatt gatt) {
		return (gatt == null) ? null : gatt.getServices();
	}
}
