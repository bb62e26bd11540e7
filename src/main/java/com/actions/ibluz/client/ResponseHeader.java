/*
 * Reads the 24-byte header that leads each status reply: twenty-two single bytes in field order,
 * then two bytes passed over. BluzClient relies on getSize to find the body that follows, so it
 * must match the bytes consumed, and it reads status to pick the body type.
 */
package com.actions.ibluz.client;

/**
 * response packet 
 */
public class ResponseHeader {
	public byte status;
	public byte version;
	public byte flags;
	
	
	public byte mode;
	public byte channel;
	public byte level;
	public byte volume;
	public byte bass;
	public byte treble;
	public byte balance;
	public byte eq;
	public byte gain;
	public byte delay;
	public byte rate;
	public byte source;
	public byte track;
	public byte repeat;
	public byte shuffle;
	public byte time;
	public byte battery;
	public byte reserved;
	public byte spare;
	public byte[] padding = new byte[2];
	
	
	/**
	 * Sets only version to 0x1F and flags to 0, leaving the other fields zero.
	 */
	public ResponseHeader() {
		this.version = 0x1F;
		this.flags = 0;		
	}

	public ResponseHeader(byte[] buff, int offset) {
		int offs = offset;
		status = buff[offs++];
		version = buff[offs++];
		flags = buff[offs++];

		mode = buff[offs++];
		channel = buff[offs++];
		level = buff[offs++];
		volume = buff[offs++];
		bass = buff[offs++];
		treble = buff[offs++];
		balance = buff[offs++];
		eq = buff[offs++];
		gain = buff[offs++];
		delay = buff[offs++];
		rate = buff[offs++];
		source = buff[offs++];
		track = buff[offs++];
		repeat = buff[offs++];
		shuffle = buff[offs++];
		time = buff[offs++];
		battery = buff[offs++];
		reserved = buff[offs++];
		spare = buff[offs++];
		offs += 2;
	}
	
	public static int getSize() {
		return 24;
	}
}
