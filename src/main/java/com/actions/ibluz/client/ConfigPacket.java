/*
 * Packs the first seven ints of an array into seven bytes, keeping each one's low byte.
 */
package com.actions.ibluz.client;

/**
 * packet with seven config values
 */
public class ConfigPacket {
	byte[] data = new byte[7];

	public ConfigPacket(int[] a) {
		for (int i = 0; i < 7; i++) {
			data[i] = (byte) a[i];
		}
	}

	public byte[] getData() {
		return this.data;
	}
}
