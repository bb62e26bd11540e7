/*
 * Relays raw-data callbacks to the manager's current custom-command listener, read at each
 * delivery; with no listener the data is dropped.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.RawDataListener;

class CustomCommandForwarder implements RawDataListener {
	final BluzManager manager;
	
	CustomCommandForwarder(BluzManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onRawData(int command, int flag, int param, byte[] buffer) {
		
		if(manager.customCommandListener != null)
		{
			manager.customCommandListener.onReady(command, flag, param, buffer);
		}
	}
	
}
