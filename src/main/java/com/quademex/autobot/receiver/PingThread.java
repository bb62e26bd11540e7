/*
 * Thread that pings a stored camera IP; on success it makes that the camera IP, broadcasts a
 * connected state and resets the camera, and otherwise it posts message 1 to start the broader
 * search.
 */
package com.quademex.autobot.receiver;

import com.quademex.camera.Camera;

class PingThread extends Thread {
	final NetworkMessageHandler handler;
	private final String ip;

	PingThread(NetworkMessageHandler handler, String ip) {
		this.handler = handler;
		this.ip = ip;
	}

	public void run() {
		if (handler.receiver.isHostReachable(ip)) {
			Camera.setIp(ip);
			handler.receiver.sendCameraBroadcast(handler.receiver.context, true);
			handler.receiver.resetCamera();
			System.out.println("ping success");
		} else {
			System.out.println("ping no success");
			handler.receiver.handler.sendEmptyMessage(1);
		}
	}
}
