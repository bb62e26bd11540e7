/*
 * Always returns a new BluzDeviceSpp built on the application context, so holding it does not keep
 * an activity alive.
 */
package com.actions.ibluz.factory;

import android.content.Context;

/**
 * Gives the device object the app talks to: a box on the serial port profile.
 */
public class BluzDeviceFactory {
	public static IBluzDevice getDevice(Context context) {
		return new BluzDeviceSpp(context.getApplicationContext());
	}
}
