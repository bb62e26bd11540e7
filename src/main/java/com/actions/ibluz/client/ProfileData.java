/*
 * Parses a fixed 318-byte profile: two leading bytes and a 64-byte name buffer, then four blocks
 * of 92, 52, 52 and 52 bytes, each led by one byte. The reading constructor needs at least 318
 * bytes after the offset; the empty one leaves every field and buffer zero.
 */
package com.actions.ibluz.client;

/**
 * Profile data block
 */
public class ProfileData {
	public byte type;
	public byte version;
	public byte[] nameBuffer = new byte[64];
	public byte flags;
	public byte[] detailBuffer = new byte[92];
	public byte count;
	public byte[] firstBlock = new byte[52];
	public byte index;
	public byte[] secondBlock = new byte[52];
	public byte crc;
	public byte[] thirdBlock = new byte[52];
	
	
	/**
	 * just for seting parameter
	 */
	public ProfileData() {
		
	}
	
	/**
	 * Create profile class from response buffer
	 */
	public ProfileData(byte[] d, int offset) {
		int offs = offset;
		type = d[offs++];
		version = d[offs++];
		System.arraycopy(d, offs, nameBuffer, 0, 64);
		offs += 64;
		flags = d[offs++];
		System.arraycopy(d, offs, detailBuffer, 0, 92);
		offs += 92;
		
		count = d[offs++];
		System.arraycopy(d, offs, firstBlock, 0, 52);
		offs += 52;

		index = d[offs++];
		System.arraycopy(d, offs, secondBlock, 0, 52);
		offs += 52;

		crc = d[offs++];
		System.arraycopy(d, offs, thirdBlock, 0, 52);
		offs += 52;
	}
	
}
