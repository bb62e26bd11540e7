/*
 * Mirrors one alarm record as a fixed 40-byte little-endian block: six single bytes (index to
 * ringType), a 16-bit ringId, then a 32-byte title. The byte-array constructor decodes that block
 * and toBytes encodes it back in the same order.
 */
package com.actions.ibluz.client;

/**
 * One alarm record as the device stores it (fixed size, see getSize).
 */
public class AlarmInfo {
	public byte index;
	public byte state;
	public byte hour;
	public byte minute;
	/** bit i = weekday i */
	public byte repeatMask;
	public byte ringType;
	public int ringId;
	public byte[] title = new byte[TITLE_SIZE];

	private static final int TITLE_SIZE = 32;

	public AlarmInfo() {
	}

	/**
	 * The buffer must hold getSize() bytes from offset on, otherwise an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public AlarmInfo(byte[] buff, int offset) {
		int offs = offset;
		index = buff[offs++];
		state = buff[offs++];
		hour = buff[offs++];
		minute = buff[offs++];
		repeatMask = buff[offs++];
		ringType = buff[offs++];
		// Example: bytes 0x02 and 0x01 at offsets 6 and 7 give ringId 0x0102; toBytes writes back
		// only its low 16 bits.
		ringId = (buff[offs] & 0xFF) | ((buff[offs + 1] & 0xFF) << 8);
		offs += 2;
		System.arraycopy(buff, offs, title, 0, TITLE_SIZE);
	}

	public static int getSize() {
		return 8 + TITLE_SIZE;
	}

	public byte[] toBytes() {
		byte[] result = new byte[getSize()];
		result[0] = index;
		result[1] = state;
		result[2] = hour;
		result[3] = minute;
		result[4] = repeatMask;
		result[5] = ringType;
		result[6] = (byte) ringId;
		result[7] = (byte) (ringId >> 8);
		if (title != null) {
			// A shorter title leaves the rest of the 32 bytes zero, a longer one is cut at 32, and
			// a null title leaves all 32 zero.
			System.arraycopy(title, 0, result, 8, Math.min(title.length, TITLE_SIZE));
		}
		return result;
	}
}
