/*
 * Background loop that checks the stored camera IP every 10 seconds: a reachable address becomes
 * the camera IP, while a failure switches to the default IP and either restarts the hotspot once
 * or, if the hotspot is off, stops the loop. It runs while the static autoSyncEnabled flag is
 * true, which it sets on start; CameraEventListener and repeated failures clear it.
 */
package com.quademex.autobot.receiver;

import com.quademex.autobot.util.CommonUtils2;
import com.quademex.camera.Camera;

class IpCheckThread extends Thread {
	final NetworkReceiver receiver;

	IpCheckThread(NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		System.out.println("Thread check ip start.");
		long startTime = System.currentTimeMillis();
		// Set after the first failed ping restarts the hotspot, so the restart happens once per
		// outage and the next success broadcasts a reconnection.
		boolean ieApMode = false;

		String ip = CommonUtils2.getCameraApIp(receiver.context);
		NetworkReceiver.autoSyncEnabled = true;
		int i = 0;
		int j = 0;
		// Ping the camera every 10 seconds; stop after repeated failures
		while (NetworkReceiver.autoSyncEnabled) {
			System.out.println("Thread-----ping:" + ip);
			try {
				Thread.sleep(10000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if ((!"".equals(ip)) && (receiver.isHostReachable(ip))) {
				System.out.println("Thread ping ok." + (j++));
				
				if (ieApMode) {
					receiver.sendCameraBroadcast(receiver.context, true);
				}
				
				Camera.setIp(ip);
				ieApMode = false;
				i = 0;
			} else {
				System.out.println("Thread ping -----no ok.");
				i++;

				if (Camera.isHotspotEnabled()) {
					if (!ieApMode) {
						Camera.setIp(Camera.defaultIp);
						receiver.sendCameraBroadcast(receiver.context, false);
						Camera.setHotspotEnabled(false);
						Camera.setHotspotEnabled(true);
						ieApMode = true;
					}
				} else {
					NetworkReceiver.autoSyncEnabled = false;
					Camera.setIp(Camera.defaultIp);
					receiver.sendCameraBroadcast(receiver.context, false);
					Camera.setHotspotEnabled(false);
				}

				// i counts consecutive failures, including an empty stored IP; the fourth in a row
				// ends the loop.
				if (i > 3) {
					NetworkReceiver.autoSyncEnabled = false;
					receiver.sendCameraBroadcast(receiver.context, false);
					Camera.setHotspotEnabled(false);
				}

			}

		}

		System.out.println("Thread --------end." + (System.currentTimeMillis() - startTime));
	}
}
