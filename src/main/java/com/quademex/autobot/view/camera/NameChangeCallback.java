/*
 * Handles the camera's Boolean reply to a name change. On success it saves the new name as the
 * Wi-Fi SSID, shows it in the name field, and reinitializes Camera with the stored SSID, BSSID and
 * password. In all cases it shows a modified or failed toast.
 */
package com.quademex.autobot.view.camera;

import android.content.SharedPreferences;

import com.vagoapp.autobot.R;
import com.quademex.camera.Camera;

import rx.functions.Action1;

class NameChangeCallback implements Action1 {
    final ConfirmDialogListener parent;
    private final String name;

    NameChangeCallback(ConfirmDialogListener parent, String name) {
		this.parent = parent;
		this.name = name;
	}

    public void handleResult(Boolean b) {
        if (b) {
            SharedPreferences.Editor editor = parent.activity.wifiPrefs.edit();
            editor.putString("sp_wifi_ssid", this.name);
            // commit writes synchronously, so the getString calls below already read the new SSID.
            editor.commit();
            parent.activity.mCameraNameTV.setText(this.name);
            Camera.init(parent.activity, null, parent.activity.wifiPrefs.getString("sp_wifi_ssid", ""),
                    parent.activity.wifiPrefs.getString("sp_wifi_bssid", ""),
                    parent.activity.wifiPrefs.getString("sp_wifi_pwd", ""));
        }
        parent.activity.showResultToast(b, parent.activity.getString(R.string.prompt_modify_successed),
                parent.activity.getString(R.string.prompt_modify_failed));
    }

	@Override
	public void call(Object result) {
		handleResult((Boolean) result);
	}
}
