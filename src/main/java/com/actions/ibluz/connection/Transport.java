/*
 * A byte-level pipe that CommandThread reads one byte at a time; SocketTransport implements it
 * over an RFCOMM socket's streams and turns end of stream into an IOException.
 */
package com.actions.ibluz.connection;

import java.io.IOException;

/**
 * Raw byte pipe to the device (the SPP socket of a connected box).
 */
public interface Transport {
	/**
	 * Blocks until one byte arrives and returns it as 0..255.
	 * @throws IOException when the link is closed
	 */
	int read() throws IOException, InterruptedException;

	void write(byte[] data) throws IOException;

	void flush() throws IOException;
}
