/*
 * Background thread that holds a socket to the camera and turns its line-based push messages into
 * StatusListener callbacks. When the connection ends it calls Camera.scheduleReconnect, unless a
 * shutdown was signalled.
 */
package com.quademex.camera;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NotificationListener extends Thread {
	@Override
	public void run() {
		super.run();
		Camera.listenerStopped = false;
		Socket socket = null;
		try {
			// The address setting may give host:port; the port then replaces 3333.
			int colon = Camera.ip.lastIndexOf(':');
			socket = colon < 0 ? new Socket(Camera.ip, 3333)
					: new Socket(Camera.ip.substring(0, colon), Integer.parseInt(Camera.ip.substring(colon + 1)));

			BufferedReader in = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			System.out.println("--------------listern notification............");
			if (socket.isConnected()) {
				// A successful connection resets the reconnect budget that scheduleReconnect uses.
				Camera.retryCount = 0;
			}
			String currLine = in.readLine();
			System.out.println("-----------line-" + currLine);
			int status = 0;
			String cmd = null;
			while (!Camera.listenerStopped && currLine != null
					&& socket.isConnected()) {
				System.out.println("----------- read : " + currLine);
				if (currLine.contains("Cmd")) {
					// The greedy group takes the text between the first '>' and the last '<'. For
					// example, "<Cmd>2001</Cmd>" gives "2001".
					Matcher m = Pattern.compile(">(.*)<").matcher(currLine);
					if (m.find()) {
						cmd = m.group(1);
					}
				} else if (currLine.contains("Status")) {
					Matcher m = Pattern.compile(">(.*)<").matcher(currLine);
					if (m.find()) {
						status = Integer.parseInt(m.group(1));
						if (status == 9) {
							Camera.shutdownRequested = true;
						}
					}
				}
				// A Cmd line and a Status line are paired and delivered together, then both are
				// cleared. A status of 0 is never delivered, because 0 means no status has arrived
				// yet.
				if (cmd != null && status != 0) {
					Camera.statusListener.onCommandStatus(cmd, status);
					cmd = null;
					status = 0;
				}

				currLine = in.readLine();
			}
			socket.close();
			// Once a status of 9 has been seen in this session, no reconnect is scheduled, here or
			// in the catch below.
			if (!Camera.shutdownRequested) {
				Camera.scheduleReconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (!Camera.shutdownRequested) {
				Camera.scheduleReconnect();
			}
			if (socket != null)
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
	}
}
