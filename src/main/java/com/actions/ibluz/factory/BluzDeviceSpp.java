/*
 * Gives access to a box over Bluetooth's serial port profile. startDiscovery and connect both
 * register one broadcast receiver, which forwards discovery start, discovery finish, found devices
 * and ACL disconnects to the listeners. connect opens the RFCOMM socket on its own thread. Once
 * the socket is connected, its streams are wrapped in the SocketTransport that getIO returns.
 * Connection results are posted to a main-looper handler, and the receiver also runs on the main
 * thread, so listeners are always called there.
 */
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.actions.ibluz.connection.Transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Box on the serial port profile (RFCOMM). Discovery uses the adapter's inquiry; the socket's
 * streams are the transport. Callbacks arrive on the main thread.
 */
class BluzDeviceSpp implements IBluzDevice {
	/**
	 * The standard serial port profile service UUID, which createRfcommSocketToServiceRecord uses
	 * to find the box's serial service.
	 */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Context context;
	private final BluetoothAdapter adapter;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnConnectionListener connectionListener;
	private OnDiscoveryListener discoveryListener;
	private BluetoothSocket socket;
	private BluetoothDevice connectedDevice;
	private Transport transport;
	private boolean receiverRegistered;

	BluzDeviceSpp(Context context) {
		this.context = context;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// The listener is read once, so all branches use the same one; discovery events are
			// dropped when no listener is set.
			OnDiscoveryListener l = discoveryListener;
			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				if (l != null)
					l.onDiscoveryStarted();
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				if (l != null)
					l.onDiscoveryFinished();
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				if (l != null)
					l.onFound(device);
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				// Only the device connected through connect counts; ACL disconnects of other
				// devices are ignored. The socket is closed before the listeners get
				// STATE_DISCONNECTED and onDisconnected.
				if (device != null && device.equals(connectedDevice)) {
					closeSocket();
					if (l != null)
						l.onConnectionStateChanged(device, STATE_DISCONNECTED);
					if (connectionListener != null)
						connectionListener.onDisconnected(device);
				}
			}
		}
	};

	private void registerReceiver() {
		// Both startDiscovery and connect call this; the flag keeps the receiver from being
		// registered twice.
		if (receiverRegistered)
			return;
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		context.registerReceiver(receiver, filter);
		receiverRegistered = true;
	}

	@Override
	public Transport getIO() {
		return transport;
	}

	@Override
	public void setOnConnectionListener(OnConnectionListener listener) {
		connectionListener = listener;
	}

	@Override
	public void setOnDiscoveryListener(OnDiscoveryListener listener) {
		discoveryListener = listener;
	}

	@Override
	public void startDiscovery() {
		registerReceiver();
		// Bluetooth may be missing or off, or the inquiry may be refused. In each case the
		// listener still gets onDiscoveryStarted and then onDiscoveryFinished, as for a scan that
		// found nothing. Both calls are posted, so they run on the main thread after this method
		// returns.
		if (adapter == null || !adapter.isEnabled() || !adapter.startDiscovery()) {
			// no inquiry possible: report an empty scan
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (discoveryListener != null) {
						discoveryListener.onDiscoveryStarted();
						discoveryListener.onDiscoveryFinished();
					}
				}
			});
		}
	}

	@Override
	public void connect(final BluetoothDevice device) {
		registerReceiver();
		if (adapter != null) {
			// A running inquiry slows an RFCOMM connect, so discovery is cancelled first.
			adapter.cancelDiscovery();
		}
		new Thread("BluzConnect") {
			@Override
			public void run() {
				try {
					// connect blocks until the link is up or has failed, which is why this runs on
					// its own thread instead of the caller's.
					BluetoothSocket s = device.createRfcommSocketToServiceRecord(SPP_UUID);
					s.connect();
					// socket, connectedDevice and transport are set only after connect succeeds. A
					// failed attempt leaves the earlier values unchanged and reports only
					// STATE_SPP_FAILED.
					socket = s;
					connectedDevice = device;
					transport = new SocketTransport(s.getInputStream(), s.getOutputStream());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (discoveryListener != null)
								discoveryListener.onConnectionStateChanged(device, STATE_SPP_CONNECTED);
							if (connectionListener != null)
								connectionListener.onConnected(device);
						}
					});
				} catch (IOException e) {
					Log.w("BluzDevice", "connect failed: " + e.getMessage());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (discoveryListener != null)
								discoveryListener.onConnectionStateChanged(device, STATE_SPP_FAILED);
						}
					});
				}
			}
		}.start();
	}

	private void closeSocket() {
		// Cleared first, so a disconnect broadcast that arrives later no longer matches this
		// device.
		connectedDevice = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/**
	 * Transport over the socket's streams.
	 */
	static class SocketTransport implements Transport {
		private final InputStream in;
		private final OutputStream out;

		SocketTransport(InputStream in, OutputStream out) {
			this.in = in;
			this.out = out;
		}

		@Override
		public int read() throws IOException {
			// InputStream.read returns -1 at end of stream; turning that into an IOException ends
			// the CommandThread read loop.
			int b = in.read();
			if (b < 0)
				throw new IOException("end of stream");
			return b;
		}

		@Override
		public void write(byte[] data) throws IOException {
			out.write(data);
		}

		@Override
		public void flush() throws IOException {
			out.flush();
		}
	}
}
