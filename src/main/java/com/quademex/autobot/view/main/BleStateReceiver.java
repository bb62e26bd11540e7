/*
 * Relays Bluetooth broadcasts to the owning TrackFragment. Connect and disconnect actions from the
 * several device families are grouped into two Runnables, which are posted through runOnUiThread
 * so that the fragment's views change on the UI thread. A data packet that starts with "OB" can
 * make the receiver send a follow-up command to BluetoothLeService. A successful OAD connection
 * starts the fragment's firmware upgrade.
 */
package com.quademex.autobot.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.util.CommonUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class BleStateReceiver extends BroadcastReceiver
{
	BleStateReceiver( TrackFragment fragment ) {
		this.fragment = fragment;
	}
	
	
	public void onReceive( Context context, Intent intent )
	{
		String action = intent.getAction();
		// Each device family sends its own action string for the same event, so all the connect
		// variants share one handler. The action itself is passed on because ConnectedStateUpdater
		// picks its icon from it.
		if ("com.quademex.autobot.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)
				|| "com.quademex.autobotmini.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)
				|| "com.quademex.autobot.service.blehelperservice.action_gatt_connected".equals(action)
				|| "com.quademex.autobotpower.bluetooth.le.ACTION_GATT_CONNECTED".equals(action))
		{
			fragment.mainActivity.runOnUiThread(new ConnectedStateUpdater(this, action));
		}
		else if ("com.quademex.autobot.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)
				|| "com.quademex.autobotmini.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)
				|| "com.quademex.autobot.device.ACTION_DEVICE_CHANGED".equals(action)
				|| "com.quademex.autobot.service.blehelperservice.action_gatt_disconnected".equals(action)
				|| "com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action))
		{
			// A device-change broadcast is handled like a disconnect, so the fragment returns to
			// its unconnected state.
			fragment.mainActivity.runOnUiThread(new DisconnectedStateUpdater(this));
		}
		else if ("com.quademex.autobot.bluetooth.le.ACTION_START_SYNC"
				.equals(action)
				|| "com.quademex.autobot.bluetooth.le.ACTION_END_SYNC".equals(action))
		{
		}
		else if ("com.quademex.autobot.bluetooth.le.ACTION_UPDATE_SYNC".equals(action))
		{
		}
		else if ("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE"
				.equals(action))
		{
			intent.getStringExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR");
			byte[] data = intent
					.getByteArrayExtra("com.quademex.autobot.bluetooth.le.EXTRA_DATA_RAW");
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			try
			{
				// ByteArrayOutputStream.write(byte[]) inherits a declared IOException from
				// OutputStream, which is why this block has a catch at all.
				buffer.write(data);
				// Only packets whose first two bytes decode as "OB" are examined further. Every
				// other packet just resets the buffer.
				if (CommonUtils2
						.bytesToUtf8String(
								buffer.toByteArray(), 0, 2)
						.toString().equals("OB"))
				{
					CommonUtils2.readUnsignedByte(
							buffer.toByteArray(), 2, 1);
					// When byte 3 equals 2, the code waits one second and then sends the "AA6901"
					// command as the CMD extra.
					if (buffer.toByteArray()[3] == 2)
					{
						// SystemClock.sleep blocks the thread running onReceive for the whole
						// second.
						SystemClock.sleep(1000L);
						// The command is sent only when the service is already running, so this
						// path does not start a stopped service.
						if (CommonUtils2.isServiceRunning(
								TrackFragment.appContext,
								"com.quademex.autobot.service.BluetoothLeService"))
						{
							Intent serviceIntent = new Intent(
									TrackFragment.appContext,
									BluetoothLeService.class);
							serviceIntent.putExtra("CMD", "AA6901");
							TrackFragment.appContext.startService(serviceIntent);
						}
					}
				}
				buffer.reset();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else if ("com.quademex.autobot.oad.ACTION_GATT_CONNECTED".equals(action))
		{
			// A missing EXTRA_STATUS falls back to 257, so only an explicit status of 0 starts the
			// firmware upgrade.
			if (intent.getIntExtra("com.quademex.autobot.oad.EXTRA_STATUS", 257) == 0) {
				fragment.startFirmwareUpgrade();
			}
		}
		else if ("com.quademex.autobotmini.bluetooth.le.ACTION_STOP_DATA"
				.equals(action)) {
			// ACTION_STOP_DATA restores the connected icon without changing parkingState.
			fragment.mainActivity.runOnUiThread(new ConnectedIconUpdater(this));
		}
	}

	final TrackFragment fragment;
}
