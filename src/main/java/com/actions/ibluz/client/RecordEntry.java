/*
 * Parses a 32-byte record of one type byte, one subType byte and a 30-byte payload; getSize must
 * equal that sum.
 */
package com.actions.ibluz.client;

/**
 * Record database entry
 */
public class RecordEntry {
	public byte type;
	public byte subType;
	public byte[] payload = new byte[30];

	public RecordEntry(byte[] buff, int offset) {
		int offs = offset;
		type = buff[offs++];
		subType =  buff[offs++];
		System.arraycopy(buff, offs, payload, 0, 30);
		offs += 30;
	}
	
	public static int getSize() {
		return 32;
	}
	
}
