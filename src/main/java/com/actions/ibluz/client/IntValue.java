/*
 * Holds one int read by ByteUtil from four bytes at a given offset.
 */
package com.actions.ibluz.client;

/**
 * int wrapper
 */
public class IntValue {
	public int value;
	
	public IntValue () {}
	
	public IntValue(byte[] buf, int offset) {
		int offs = offset;
		value = ByteUtil.readInt(buf, offs);
		offs += 4;
	}
	
	public static int getSize() {
		return 4;
	}
}
