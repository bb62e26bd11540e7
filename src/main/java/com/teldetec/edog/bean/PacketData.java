/*
 * A fixed CONFIG_MAXPACK_SIZE byte buffer. iLength starts at zero and is separate from the buffer
 * size.
 */
package com.teldetec.edog.bean;

import com.teldetec.edog.ConfigDefine;

public class PacketData {	
	public byte[] buffer;	
	public int iLength;
	
	public PacketData() {
		buffer = new byte[ConfigDefine.CONFIG_MAXPACK_SIZE];
	}
	
}
