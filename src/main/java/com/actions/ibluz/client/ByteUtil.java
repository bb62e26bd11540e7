/*
 * Reads and writes 32-bit ints low byte first: writeInt(buf, 0, 0x12345678) stores 78 56 34 12,
 * and readInt returns 0x12345678 again; the & 0xFF masks stop sign extension.
 */
package com.actions.ibluz.client;

/**
 * Little-endian helpers for the device packets.
 */
public class ByteUtil {
	public static int readInt(byte[] buf, int offset) {
		return (buf[offset] & 0xFF) | ((buf[offset + 1] & 0xFF) << 8)
				| ((buf[offset + 2] & 0xFF) << 16) | ((buf[offset + 3] & 0xFF) << 24);
	}

	public static void writeInt(byte[] buf, int offset, int value) {
		buf[offset] = (byte) value;
		buf[offset + 1] = (byte) (value >> 8);
		buf[offset + 2] = (byte) (value >> 16);
		buf[offset + 3] = (byte) (value >> 24);
	}
}
