/*
 * Reacts to camera status codes: some codes map to a string resource that is shown as a short
 * toast on the main thread, and code 9 starts a one-shot sequence guarded by the receiver's
 * triggered flag. That sequence clears autoSyncEnabled, which stops the ping loop in
 * IpCheckThread. It also schedules ApCloseAction after 13 seconds and DelayResetAction after 3
 * seconds. When the take-picture-on-stop setting is on, it requests a capture as well.
 */
package com.quademex.autobot.receiver;

import android.content.Context;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.camera.FirmwareUtil;
import com.quademex.camera.StatusListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CameraEventListener implements StatusListener {
	final NetworkReceiver receiver;

	CameraEventListener(NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onCommandStatus(String info, int code) {
		// 0 means no toast; for example, codes -11 and -12 both pick the storage-full message.
		int resId = 0;
		switch (code) {
		case -12:
		case -11:
			resId = R.string.camera_notify_storage_full;
			break;
		case -10:
			resId = R.string.camera_notify_battery_low;
			break;
		case -7:
			resId = R.string.camera_notify_movie_full;
			break;
		case 3:
			resId = R.string.camera_notify_disconnected;
			break;
		case 6:
			resId = R.string.camera_notify_power_off;
			break;
		case 9:
			// The flag blocks repeats of code 9 until DelayResetAction clears it 3 seconds later.
			if (!receiver.triggered) {
				receiver.triggered = true;
				NetworkReceiver.autoSyncEnabled = false;
				Observable.just(0).subscribeOn(Schedulers.io()).delay(13, TimeUnit.SECONDS).subscribe(new ApCloseAction(this));
				if (SettingsPrefs.getBoolean(receiver.context, "sp_setting_take_pic_when_stop")) {
					SettingsPrefs.putBoolean2(receiver.context, "sp_setting_take_pic_when_ble_disconnected", false);
					FirmwareUtil.captureOnStop((Context) receiver.context, (Runnable) null);
				}
				System.out.println("----=====断电---成功");
				Observable.just(0).subscribeOn(Schedulers.io()).delay(3, TimeUnit.SECONDS).subscribe(new DelayResetAction(this));
			}
			break;
		default:
			break;
		}
		if (resId != 0) {
			String message = receiver.context.getResources().getString(resId);
			Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToastAction(this, message));
		}

		System.out.println("=================== " + info + " : " + code);
	}
}
