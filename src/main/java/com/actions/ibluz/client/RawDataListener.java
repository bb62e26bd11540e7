/*
 * Receives a packet's code, both its arguments and its data unchanged.
 */
package com.actions.ibluz.client;

public interface RawDataListener {
	public void onRawData(int id, int total, int index, byte[] data);
}
