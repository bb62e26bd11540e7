/*
 * Drives the camera IP search as three handler messages. Message 0 tries the IP saved by an
 * earlier search. Message 1 asks Camera for an IP and, failing that, scans the subnet and
 * schedules message 2. Message 2 repeats the lookup once more before giving up. Success sets the
 * IP, broadcasts a connected state and calls resetCamera, and messages 1 and 2 also save the IP.
 * The final failure notifies the user, broadcasts disconnected and turns the hotspot off.
 */
package com.quademex.autobot.receiver;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.camera.Camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

class NetworkMessageHandler extends Handler {
	final NetworkReceiver receiver;

	NetworkMessageHandler(NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		System.out.println("msg what : " + msg.what);
		switch (msg.what) {
		case 0:
			// Try the stored camera IP first, otherwise fall back to searching
			String localIP = CommonUtils2.getCameraApIp(receiver.context);
			System.out.println("-----localIP-" + localIP);
			if (!"".equals(localIP)) {
				// The ping runs on its own thread; PingThread posts message 1 back here if the
				// stored IP does not answer.
				new PingThread(this, localIP).start();
			} else {
				receiver.handler.sendEmptyMessage(1);
			}
			break;
		case 1:
			String ip1 = Camera.findCameraIp();
			if (ip1 != null) {
				Camera.setIp(ip1);
				receiver.sendCameraBroadcast(receiver.context, true);
				CommonUtils2.saveCameraApIp(receiver.context, ip1);
				receiver.resetCamera();
				Toast.makeText(receiver.context, "ip " + ip1, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(receiver.context, "null", Toast.LENGTH_LONG).show();
				try {
					long startTime = System.currentTimeMillis();
					// Blocks this handler's thread for up to 45 seconds while the scan tasks
					// finish, then waits 2 more seconds before the second lookup.
					ExecutorService es = receiver.scanSubnet();
					es.shutdown();
					es.awaitTermination(45, TimeUnit.SECONDS);
					System.out.println("---===time=" + (System.currentTimeMillis() - startTime));
					receiver.handler.sendEmptyMessageDelayed(2, 2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			break;
		case 2:
			String ip2 = Camera.findCameraIp();
			if (ip2 != null) {
				Camera.setIp(ip2);
				receiver.sendCameraBroadcast(receiver.context, true);
				CommonUtils2.saveCameraApIp(receiver.context, ip2);
				receiver.resetCamera();
				Toast.makeText(receiver.context, "--ip " + ip2, Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(receiver.context, R.string.not_support_AP, Toast.LENGTH_LONG).show();
				receiver.showNotification(receiver.context.getResources().getString(R.string.not_support_AP));
				receiver.sendCameraBroadcast(receiver.context, false);
				Camera.setIp(Camera.defaultIp);
				Camera.setHotspotEnabled(false);
			}
			break;
		default:
			break;
		}

	}
}
