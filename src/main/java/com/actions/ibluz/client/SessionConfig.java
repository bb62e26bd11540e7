/*
 * Holds session settings, either read from a 24-byte buffer (seven bytes, one skipped byte, then
 * four ints) or filled with defaults for sending.
 */
package com.actions.ibluz.client;

/**
 * class containing session information
 */
public class SessionConfig {
	public byte type;
	public byte protocolVersion;
	public byte channel;
	public byte codec;
	public byte sampleRate;
	public byte mode;
	public byte flags;
	
	public int position;
	public int timeoutMs;
	public int startOffset;
	public int retryCount;
	
	/**
	 * just for seting parameter
	 */
	public SessionConfig() {
		// The defaults are startOffset 0, retryCount 10, timeoutMs 300 times 1000 = 300000,
		// protocolVersion 2 and mode 1; other fields stay zero.
		this.startOffset = 0;
		this.retryCount = 10;
		this.timeoutMs  = 300*1000;
		this.protocolVersion = 2;
		this.mode = 1;
	}
	
	
	
	/**
	 * Create session config  from buffer
	 */
	public SessionConfig(byte[] d, int offset) {
		int offs = offset;

		type = d[offs++];
		protocolVersion = d[offs++];
		channel = d[offs++];
		codec = d[offs++];		      
		sampleRate = d[offs++];
		mode = d[offs++];
		flags = d[offs++];
		offs += 1;
		position = ByteUtil.readInt(d, offs);
		offs += 4;
		timeoutMs = ByteUtil.readInt(d, offs);
		offs += 4;
		startOffset = ByteUtil.readInt(d, offs);
		offs += 4;
		retryCount = ByteUtil.readInt(d, offs);
		offs += 4;
	}
	

}
