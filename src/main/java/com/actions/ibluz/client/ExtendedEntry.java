/*
 * Parses one extended record whose layout depends on a mask. It starts with a 4-byte id and a flag
 * byte, followed by up to five blocks, each a type byte plus a payload, chosen by bits 0x1000000
 * to 0x10000000 of size. getEntrySize computes the same length from the same mask, so BluzClient
 * can step through a reply in multiples of it. The two methods must therefore list the blocks in
 * the same order and with the same sizes.
 */
package com.actions.ibluz.client;

/**
 * Extended record info
 */
public class ExtendedEntry {
	public int id;
	public byte flagsA;
	public byte typeA;
	public byte typeB;
	public byte typeC;
	public byte typeD;
	public byte typeE;
	
	public byte[] payloadA = null;
	public byte[] payloadB = null;
	public byte[] payloadC = null;
	public byte[] payloadD = null;
	public byte[] payloadE = null;
	
	public ExtendedEntry(byte[] buff, int offset, int size) {
		int offs = offset;
		int bit = 0;
		id = ByteUtil.readInt(buff, offs);
		offs += 4;
		flagsA = buff[offs++];
		bit = 0x1000000;
		if ((size & bit) != 0) {
			typeA = buff[offs++];
			payloadA = new byte[64];
			System.arraycopy(buff, offs, payloadA, 0, 64);
			offs += 64;
		}
		bit = 0x2000000;
		if ((size & bit) != 0) {
			typeB = buff[offs++];
			payloadB = new byte[92];
			System.arraycopy(buff, offs, payloadB, 0, 92);
			offs += 92;
		}

		bit = 0x4000000;
		if ((size & bit) != 0) {
			typeC = buff[offs++];
			payloadC = new byte[52];
			System.arraycopy(buff, offs, payloadC, 0, 52);
			offs += 52;

		}

		bit = 0x8000000;
		if ((size & bit) != 0) {
			typeD = buff[offs++];
			payloadD = new byte[52];
			System.arraycopy(buff, offs, payloadD, 0, 52);
			offs += 52;

		}
		bit = 0x10000000;
		if ((size & bit) != 0) {
			typeE = buff[offs++];
			payloadE = new byte[52];
			System.arraycopy(buff, offs, payloadE, 0, 52);
			offs += 52;
		}
	}
	
	/**
	 * For example, mask 0x5000000 sets the first and third bits, giving 5 + 65 + 53 = 123 bytes;
	 * all five bits give 322.
	 */
	public static int getEntrySize(int size) {
		int result = 5;
		int bit = 0x1000000;
		if ((size & bit) != 0) {
			result += 64 + 1;
		}
		bit = 0x2000000;
		if ((size & bit) != 0) {
			result += 92 + 1;
		}

		bit = 0x4000000;
		if ((size & bit) != 0) {
			result += 52 + 1;

		}

		bit = 0x8000000;
		if ((size & bit) != 0) {
			result += 52 + 1;
		}
		bit = 0x10000000;
		if ((size & bit) != 0) {
			result += 52 + 1;
		}
		return result;
	}	
	
}
