/*
 * Links the mini guide activity to a bound service through Messengers. On connect it stores a
 * messenger for the service and sends code 1 with the activity's reply messenger attached, so the
 * service can answer. On disconnect the stored messenger is cleared.
 */
package com.quademex.autobot.view.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class MiniGuideServiceConnection implements ServiceConnection {

	final SetAutoBotMiniGuideActivity activity;
	
	MiniGuideServiceConnection(SetAutoBotMiniGuideActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		activity.serviceMessenger = new Messenger(service);
		try {
			Message msg = Message.obtain(null, 1);
			msg.replyTo = activity.replyMessenger;
			activity.serviceMessenger.send(msg);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceMessenger = null;

	}

}
