/*
 * Passes connection callbacks to MagicMusicService. On connect it sets the shared static
 * connectionState to 2, which stops discovery retries and unlocks the settings screens, and then
 * calls onBoxConnected. On disconnect it only calls onBoxDisconnected.
 */
package com.quademex.autobot.view.magic2;

import android.bluetooth.BluetoothDevice;

import com.actions.ibluz.factory.IBluzDevice.OnConnectionListener;

class MagicMusicConnectionListener implements OnConnectionListener {
	final MagicMusicService service;
	MagicMusicConnectionListener(MagicMusicService service) {
		this.service = service;
	}
	@Override
	public void onConnected(BluetoothDevice device) {
		MagicMusicService.connectionState = 2;
		service.onBoxConnected();
		System.out.println("=======sBleBoxConnectionState=true");
	}
	@Override
	public void onDisconnected(BluetoothDevice device) {	
		service.onBoxDisconnected();
	}
	
}
