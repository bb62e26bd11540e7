/*
 * Receives one record reply, after which BluzClient clears the listener.
 */
package com.actions.ibluz.client;

import java.util.List;

/**
 * interface called when records data received
 */
public interface RecordListener {
	public void onRecords(List<RecordEntry> data);
}
