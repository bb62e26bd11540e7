/*
 * Handles the camera's Boolean reply after the password dialog. On success it saves the new
 * password in the Wi-Fi preferences and reinitializes Camera with the stored SSID and BSSID plus
 * that password. In either case a modified or failed toast is shown.
 */
package com.quademex.autobot.view.camera;

import android.content.SharedPreferences;

import com.vagoapp.autobot.R;
import com.quademex.camera.Camera;

import rx.functions.Action1;

class PasswordChangeCallback implements Action1 {
    final ConfirmDialogListener parent;
    private final String password;

    PasswordChangeCallback(ConfirmDialogListener parent, String password) {
		this.parent = parent;
		this.password = password;
	}

    public void handleResult(Boolean b) {
        if (b) {
            SharedPreferences.Editor editor = parent.activity.wifiPrefs.edit();
            editor.putString("sp_wifi_pwd", this.password);
            editor.commit();
            // The password is passed from the field rather than read back, although the commit
            // above has already stored it.
            Camera.init(parent.activity, null, parent.activity.wifiPrefs.getString("sp_wifi_ssid", ""),
                    parent.activity.wifiPrefs.getString("sp_wifi_bssid", ""), this.password);
        }
        parent.activity.showResultToast(b, parent.activity.getString(R.string.prompt_modify_successed),
                parent.activity.getString(R.string.prompt_modify_failed));
    }

	@Override
	public void call(Object result) {		
		handleResult((Boolean) result);
	}
}
