/*
 * Replaces the station list with one entry per reported channel, re-enables band reporting and
 * fires the radio manager's one-time ready notification. It also hands the list to a waiting scan
 * listener once.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.IntValue;
import com.actions.ibluz.client.ValueListListener;
import com.actions.ibluz.manager.BluzManagerData.RadioEntry;

import java.util.List;

class RadioListListener implements ValueListListener {

	final RadioManagerImpl radioManager;
	
	RadioListListener(RadioManagerImpl radioManager)
	{
		this.radioManager = radioManager;
	}
	
	@Override
	public void onValues(List<IntValue> values) {
		// radio info
		radioManager.radios.clear();
		// values must not be null, since the loop iterates it without a check.
		for (IntValue value : values) {
			RadioEntry radio = new RadioEntry();
			radio.channel = value.value;
			
			radioManager.radios.add(radio);
		}
		
		radioManager.manager.radioReady = true;
		if(radioManager.ready)
		{
			radioManager.manager.notifyReady();
			radioManager.ready = false;
		}
		

		// for task's completion
		if(radioManager.scanListener != null)
		{
			radioManager.scanListener.onCompletion(radioManager.radios);
			radioManager.scanListener = null;
		}
	}
	
}
