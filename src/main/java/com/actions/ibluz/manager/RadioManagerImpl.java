/*
 * Radio-mode facade whose station list loads from the constructor and reloads after setBand and
 * after a completed scan. The scan listener is stored here and fired by RadioListListener.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnRadioUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnScanCompletionListener;
import com.actions.ibluz.manager.BluzManagerData.RadioEntry;

import java.util.ArrayList;
import java.util.List;

class RadioManagerImpl implements IRadioManager{

	OnScanCompletionListener scanListener;
	ArrayList<RadioEntry> radios;
	final BluzManager manager;
	boolean ready;
	
	public RadioManagerImpl(BluzManager manager)
	{
		this.manager = manager;
		radios = new ArrayList<RadioEntry>();
		scanListener = null;
		ready = true;
		loadRadios();
	}
	
	public boolean isReady()
	{
		// Returns true only after the first station list has cleared ready.
		return !ready;
	}
	
	public void loadRadios()
	{
		manager.protocol.requestValues(new RadioListListener(this));
	}
	
	@Override
	public void select(int index) {
		manager.protocol.command5321(index);
	}
	
	@Override
	public void switchMute() {
	
		manager.protocol.command4323();
	}

	@Override
	public void scan(OnScanCompletionListener listener) {
		// scanState 1 starts the progression that applyRadioState follows to reload stations.
		manager.scanState = 1;
		scanListener = listener;
		manager.protocol.command4324();
	}

	@Override
	public void cancelScan() {
		manager.protocol.command4327();
	}
	
	@Override
	public int getCurrentChannel() {
		return manager.channel;
	}

	@Override
	public List<RadioEntry> getList() {
		return radios;
	}
	
	@Override
	public void setOnRadioUIChangedListener(
			OnRadioUIChangedListener listener) {
		
		// Channel resets to 0, not -1, so a reported channel of 0 fires nothing, while band and
		// state report on the next reply (band only once radioReady is true).
		manager.channel = 0;
		manager.radioState = -1;
		manager.band = -1;
		manager.radioUIListener = listener;
	}

	@Override
	public void setBand(int band) {
		
		manager.protocol.command5320(band);
		manager.channel = 0;
		// Clearing radioReady suppresses band reports until the reloaded list arrives.
		manager.radioReady = false;
		
		// refresh the index
		loadRadios();
	}

}
