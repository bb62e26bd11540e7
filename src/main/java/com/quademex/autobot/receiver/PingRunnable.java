/*
 * Runnable that checks whether one host answers within 1000 ms using InetAddress.isReachable and
 * prints the result; a null host does nothing, and lookup or I/O errors are swallowed.
 */
package com.quademex.autobot.receiver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

class PingRunnable implements Runnable {
	final NetworkReceiver receiver;

	private final String host;

	PingRunnable(NetworkReceiver receiver, String host) {
		this.receiver = receiver;
		this.host = host;
	}

	@Override
	public void run() {
		if (host != null) {
			try {
				InetAddress inet = InetAddress.getByName(host);
				boolean status = inet.isReachable(1000);
				System.out.println("==status=" + status + "=" + host);
			} catch (UnknownHostException e) {
			} catch (IOException e) {
			}
		}
	}
}
