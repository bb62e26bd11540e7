/*
 * Tunes the radio: selecting a channel, muting, scanning with a completion listener or cancelling
 * the scan, reading the current channel and the list, setting the band, and reporting band,
 * channel and state changes.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnRadioUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnScanCompletionListener;
import com.actions.ibluz.manager.BluzManagerData.RadioEntry;

import java.util.List;

/**
 * The device's FM radio.
 */
public interface IRadioManager {
	void select(int channel);

	void switchMute();

	void scan(OnScanCompletionListener listener);

	void cancelScan();

	int getCurrentChannel();

	List<RadioEntry> getList();

	void setOnRadioUIChangedListener(OnRadioUIChangedListener listener);

	void setBand(int band);
}
