/*
 * Reads status, mode, one skipped byte, flags and a 4-byte timestamp, eight bytes in all, from the
 * body of a status reply.
 */
package com.actions.ibluz.client;

/**
 * status packet
 */
public class StatusPacket {
	public byte status;
	public byte mode;
	public byte flags;
	public int timestamp;

	public StatusPacket() {
	}

	public StatusPacket(byte[] buff, int offset) {
		int offs = offset;

		status = buff[offs++];
		mode = buff[offs++];
		offs += 1;
		flags = buff[offs++];
		timestamp = ByteUtil.readInt(buff, offs);
		offs += 4;

	}

	
}
