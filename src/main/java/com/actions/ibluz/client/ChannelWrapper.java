/*
 * Moves bytes between callers and a Transport: reads pull one byte at a time, and writes send the
 * whole array between two flushes. The first write failure marks the wrapper disconnected, after
 * which writes are skipped silently while reads go on.
 */
package com.actions.ibluz.client;

import com.actions.ibluz.connection.Transport;

import java.io.IOException;

/**
 * Channel wrapper - wraps read and write requests to the transport
 *
 */
public class ChannelWrapper {
	private Transport transport = null;
	private boolean connected = true;

	public ChannelWrapper(Transport tr) {
		this.transport = tr;
	}
	
	private void handleError(Exception e) {
		e.printStackTrace();
		this.connected = false;
	}
	
	/**
	 * read bytes
	 */
	public void readBytes(byte[] buff, int count) throws IOException, InterruptedException {
		int offs = 0;
		while(count > 0) {
			// Fills buff from index 0; a count larger than buff throws
			// ArrayIndexOutOfBoundsException.
			buff[offs++] = (byte) transport.read();
			count--;
		}
	}
	
	/**
	 * Write bytes. Write it at one packet. 
	 */
	public void writeBytes(byte[] a) {
		try {
			if (this.connected) {
				transport.flush();
				transport.write(a);
				transport.flush();
			}
		} catch (Exception e) {
			this.handleError(e);
		}
	}

}
