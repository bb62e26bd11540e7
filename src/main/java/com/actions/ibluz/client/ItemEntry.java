/*
 * Parses a 64-byte item: byte 0 is the type, bytes 1 and 2 are skipped, byte 3 is the id, and
 * bytes 4 to 63 fill body.
 */
package com.actions.ibluz.client;

/**
 * list item entry
 *
 */
public class ItemEntry {
	
	public byte type;
	public byte id;
	public byte[] header = new byte[2];
	public byte[] body = new byte[60];

	public ItemEntry(byte[] buf, int offset) {
		int offs = offset;

		type = buf[offs++];
		offs += 2;

		id = buf[offs++];
		System.arraycopy(buf, offs, body, 0, 60);
		offs += 60;
	}

	static public int getSize() {
		return 64;
	}
	
}
