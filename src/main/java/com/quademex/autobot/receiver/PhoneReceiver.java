/*
 * Pauses music through CommonUtils2 on an outgoing-call broadcast. On every broadcast it registers
 * its PhoneCallListener with TelephonyManager for call-state changes.
 */
package com.quademex.autobot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quademex.autobot.util.CommonUtils2;

public class PhoneReceiver extends BroadcastReceiver {

	private Context context;
	/**
	 * One listener per receiver instance, built with a reference to this receiver and reused on
	 * each listen call.
	 */
	PhoneStateListener listener = new PhoneCallListener(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String action = intent.getAction();
		// 监听去电广播
		if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			CommonUtils2.pauseMusic();
		}
		// 获取电话的管理对象
		TelephonyManager mgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 第一个参数必须是Listener类型
		// 第二个参数表示监听电话状态
		mgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

}
