/*
 * Mutes line-in and reports its state changes to an OnAuxUIChangedListener.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnAuxUIChangedListener;

/**
 * Line-in input of the device.
 */
public interface IAuxManager {
	void mute();

	void setOnAuxUIChangedListener(OnAuxUIChangedListener listener);
}
