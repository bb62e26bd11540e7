/*
 * Decodes the two-byte line-in status, state then flags, starting at offset.
 */
package com.actions.ibluz.client;

/**
 * Line-in status, sent after the response header when the device is in line-in mode (status 3).
 */
public class AuxStatus {
	public byte state;
	public byte flags;

	public AuxStatus(byte[] buff, int offset) {
		int offs = offset;
		state = buff[offs++];
		flags = buff[offs++];
	}
}
