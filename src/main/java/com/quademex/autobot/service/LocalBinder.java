/*
 * Binder that holds, in its service field, the MiniBluetoothLeService instance it was built with.
 */
package com.quademex.autobot.service;

import android.os.Binder;

public class LocalBinder extends Binder {
	final MiniBluetoothLeService service;

	public LocalBinder(MiniBluetoothLeService service) {
		this.service = service;
	}
}
