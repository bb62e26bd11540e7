/*
 * Receives each decoded reply: its command, two arguments and data. From CommandThread the data
 * array is never null; it is empty when the reply carries no data.
 */
package com.actions.ibluz.client;

/**
 * Called by the command thread for every reply read from the device.
 */
public interface PacketListener {
	public void onPacket(int what, int arg1, int arg2, byte[] data);
}
