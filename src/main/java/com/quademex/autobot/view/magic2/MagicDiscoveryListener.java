/*
 * Watches Bluetooth discovery for the audio device and retries the scan when nothing is found.
 * onDiscoveryFinished counts scans in service.discoveryIndex. It starts another scan only while
 * the shared static connectionState is 0, nothing was found in this scan, and the counter is below
 * 3. onFound connects to the matching device and resets the counter. MagicMusicConnectionListener
 * sets connectionState to 2 once connected, which stops further retries.
 */
package com.quademex.autobot.view.magic2;

import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.factory.IBluzDevice.OnDiscoveryListener;

class MagicDiscoveryListener implements OnDiscoveryListener {
	final MagicMusicService service;
	/**
	 * Scoped to one scan: onDiscoveryStarted clears it and onFound sets it.
	 */
	boolean deviceFound;
	MagicDiscoveryListener(MagicMusicService service) {
		this.service = service;
		deviceFound = false;
	}
	@Override
	public void onConnectionStateChanged(BluetoothDevice device, int state) {
		if (null == device) {
			return;
		}
		
		// Only codes 3 and 11 change the shared connectionState (3 gives 0, 11 gives 2); all other
		// codes leave it as it was.
		if (state == 4) {
			state = 3;
		} else if (state == 14) {
			state = 1;
		} else if (state == 3) {
			MagicMusicService.connectionState = 0;
		} else if (state == 11) {
			MagicMusicService.connectionState = 2;
		}
		System.out.println("=======state="+state);
		
		
	}

	@Override
	public void onDiscoveryStarted() {
		System.out.println("=======onDiscoveryStarted="+(MagicMusicService.connectionState==2));
		deviceFound = false;
	}

	@Override
	public void onDiscoveryFinished() {
		// The counter goes up before the check. Starting from 0, the scans that end at 1 and 2
		// restart discovery, and the one that reaches 3 stops it.
		service.discoveryIndex++;
		System.out.println("=======onDiscoveryFinished="+(MagicMusicService.connectionState==2));
		// 未连接且未找到设备时最多重新扫描 3 次
		if ((MagicMusicService.connectionState != 0) || deviceFound || service.discoveryIndex >= 3) {
			return;
		}
		if (MagicMusicService.device != null) {
			// Installs the service's discovery listener again before restarting, so the next
			// scan's callbacks reach it.
			MagicMusicService.device.setOnDiscoveryListener(service.discoveryListener);
			System.out.println("======开始扫描音频蓝牙");
			MagicMusicService.device.startDiscovery();
		}
	}

	@Override
	public void onFound(BluetoothDevice device) {
		if (null == device || null == device.getName())
			return;
		System.out.println("====device.getName()="+device.getName());
		// Matches one fixed device name, ignoring case; a device without a name was rejected
		// above.
		if (device.getName().equalsIgnoreCase("AutoBot MagicS")) {
			deviceFound = true;
			// Resetting the counter lets the retry limit count from 0 again for later scans.
			service.discoveryIndex = 0;
			MagicMusicService.device.connect(device);
		}
	}
	
}
