/*
 * Builds a 9-byte command payload: byte 0 holds the command, byte 1 the mode, and bytes 2 to 8
 * come from nums, each cut to its low 8 bits.
 */
package com.actions.ibluz.client;

/**
 * generic packet with command an up to 7 extra args
 */
public class CommandPacket {
	byte[] data = new byte[9];
	
	public CommandPacket(int cmd) {
		data[0] = (byte)cmd;
	}
	
	public CommandPacket(int cmd, int mode) {
		data[0] = (byte)cmd;
		data[1] = (byte)mode;
	}
	
	public CommandPacket(int cmd, int mode, int[] nums) {
		data[0] = (byte)cmd;
		data[1] = (byte)mode;
		for (int i =2; i < data.length; i++) {
			data[i] = (byte) nums[i - 2];
		}
	}
	
	public byte[] getData() {
		return data;
	}
	

}
