/*
 * Defines the device object: discovery reported through a listener, connecting to one found
 * device, and getIO for the transport once the serial link is up. The STATE_ constants are the
 * values passed to OnDiscoveryListener.onConnectionStateChanged.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.connection.Transport;

/**
 * A Bluetooth box reached over a serial link: discovery, connection and the byte pipe to it.
 */
public interface IBluzDevice {
	/** state passed to onConnectionStateChanged: the audio link went down */
	int STATE_DISCONNECTED = 3;
	/** the serial (SPP) link is up */
	int STATE_SPP_CONNECTED = 11;
	/** the serial (SPP) link failed */
	int STATE_SPP_FAILED = 14;

	Transport getIO();

	void setOnConnectionListener(OnConnectionListener listener);

	void setOnDiscoveryListener(OnDiscoveryListener listener);

	void startDiscovery();

	void connect(BluetoothDevice device);

	interface OnConnectionListener {
		void onConnected(BluetoothDevice device);

		void onDisconnected(BluetoothDevice device);
	}

	/**
	 * In BluzDeviceSpp this listener also receives connection results and link loss, through
	 * onConnectionStateChanged, besides the connection listener's calls.
	 */
	interface OnDiscoveryListener {
		void onConnectionStateChanged(BluetoothDevice device, int state);

		void onDiscoveryStarted();

		void onDiscoveryFinished();

		void onFound(BluetoothDevice device);
	}
}
