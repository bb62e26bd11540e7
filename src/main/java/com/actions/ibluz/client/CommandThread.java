/*
 * Sends framed commands to the device and runs a daemon loop that reads framed replies from the
 * same transport through a ChannelWrapper. send uses the static frame to build the 14-byte header
 * plus data. run scans for the two sync bytes, reads the rest of the header and then the data, and
 * hands each packet to the PacketListener. The loop ends when the channel throws IOException or
 * the thread is interrupted.
 */
package com.actions.ibluz.client;

import android.util.Log;

import com.actions.ibluz.connection.Transport;

import java.io.IOException;

/**
 * Worker thread of the client: frames commands onto the transport and reads the device's replies,
 * handing each to the listener.
 * <p>
 * Frame (both directions, little-endian): 0xB1 0x5A, command u16, arg1 i32, arg2 i32,
 * data length u16, data. An argument that is not given is sent as Integer.MIN_VALUE.
 * A reply carries the request's command minus 0x1000 (0x5100 status is answered by 0x4100).
 * </p>
 */
public class CommandThread extends Thread {
	public static final int SYNC1 = 0xB1;
	public static final int SYNC2 = 0x5A;
	public static final int HEADER_SIZE = 14;

	private final ChannelWrapper channel;
	private PacketListener listener = null;
	/**
	 * volatile so that a setEnabled call from another thread is seen by the next send.
	 */
	private volatile boolean enabled = true;

	public CommandThread(Transport transport) {
		super("BluzCommandThread");
		setDaemon(true);
		channel = new ChannelWrapper(transport);
	}

	public void setListener(PacketListener listener) {
		this.listener = listener;
	}

	/**
	 * While disabled, commands are dropped; replies are still read.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * synchronized so that two callers cannot interleave their frames on the channel.
	 */
	public synchronized void send(int cmd, int arg1, int arg2, byte[] data) {
		if (!enabled) {
			Log.w("CommandThread", "disabled, command dropped:" + cmd);
			return;
		}
		channel.writeBytes(frame(cmd, arg1, arg2, data));
	}

	/**
	 * Example: frame(0x5100, 1, Integer.MIN_VALUE, null) gives the 14 bytes B1 5A 00 51 01 00 00
	 * 00 00 00 00 80 00 00.
	 */
	public static byte[] frame(int cmd, int arg1, int arg2, byte[] data) {
		int len = data == null ? 0 : data.length;
		byte[] out = new byte[HEADER_SIZE + len];
		out[0] = (byte) SYNC1;
		out[1] = (byte) SYNC2;
		out[2] = (byte) cmd;
		out[3] = (byte) (cmd >> 8);
		ByteUtil.writeInt(out, 4, arg1);
		ByteUtil.writeInt(out, 8, arg2);
		out[12] = (byte) len;
		out[13] = (byte) (len >> 8);
		if (len > 0) {
			System.arraycopy(data, 0, out, HEADER_SIZE, len);
		}
		return out;
	}

	@Override
	public void run() {
		byte[] header = new byte[HEADER_SIZE - 2];
		byte[] one = new byte[1];
		try {
			// A byte that is not 0xB1, or a byte after 0xB1 that is not 0x5A, is discarded and the
			// search starts again. This lets the reader pick up the next frame after stray bytes
			// on the link.
			while (!isInterrupted()) {
				// look for the sync bytes
				channel.readBytes(one, 1);
				if ((one[0] & 0xFF) != SYNC1) {
					continue;
				}
				channel.readBytes(one, 1);
				if ((one[0] & 0xFF) != SYNC2) {
					continue;
				}
				channel.readBytes(header, header.length);
				int what = (header[0] & 0xFF) | ((header[1] & 0xFF) << 8);
				int arg1 = ByteUtil.readInt(header, 2);
				int arg2 = ByteUtil.readInt(header, 6);
				int len = (header[10] & 0xFF) | ((header[11] & 0xFF) << 8);
				byte[] data = new byte[len];
				if (len > 0) {
					channel.readBytes(data, len);
				}
				// The listener is read once into a local, so the null check and the call use the
				// same listener.
				PacketListener l = listener;
				if (l != null) {
					l.onPacket(what, arg1, arg2, data);
				}
			}
		} catch (IOException e) {
			Log.i("CommandThread", "link closed: " + e.getMessage());
		} catch (InterruptedException e) {
			Log.i("CommandThread", "interrupted");
		}
	}
}
