/*
 * Receives the alarm list from one reply; BluzClient then clears it.
 */
package com.actions.ibluz.client;

import java.util.List;

/**
 * interface called when alarm list received
 */
public interface ScanCallback {
	public void onDevices(List<AlarmInfo> devices);
}
