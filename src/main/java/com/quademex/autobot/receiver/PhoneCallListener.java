/*
 * Pauses music while the phone rings or a call is active, and resumes it when the call state
 * returns to idle, through CommonUtils2.
 */
package com.quademex.autobot.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quademex.autobot.util.CommonUtils2;

class PhoneCallListener extends PhoneStateListener {
	final PhoneReceiver receiver;

	PhoneCallListener(PhoneReceiver receiver) {
		this.receiver = receiver;
	}

	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		// Ringing and off-hook both pause; any other state value leaves playback unchanged.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			CommonUtils2.resumeMusic();
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			CommonUtils2.pauseMusic();
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			CommonUtils2.pauseMusic();
			break;
		default:
			break;
		}
	}
}
