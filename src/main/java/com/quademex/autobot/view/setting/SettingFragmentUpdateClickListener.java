/*
 * Gates entry to the firmware update screen on the user's device type. When Bluetooth is on, a pro
 * user needs BluetoothLeService running, a mini user needs MiniBluetoothLeService running with
 * connectionState equal to 2, and a magic user needs PowerService running. A failed check shows a
 * toast and stops. With Bluetooth off, or with any other device type, PreFwUpdateActivity opens
 * without checks.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.oad.PreFwUpdateActivity;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.service.MiniBluetoothLeService;
import com.quademex.autobot.service.PowerService;
import com.quademex.autobot.util.CommonUtils2;

final class SettingFragmentUpdateClickListener implements View.OnClickListener {

	final SettingFragment fragment;

    SettingFragmentUpdateClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {


		if (fragment.appContext.isBluetoothEnabled()) {
			UserInfo user = fragment.appContext.loadUserInfo();
			// equals is called on getAutobot's result, so the loaded user must have a non-null
			// device type here.
			if (user.getAutobot().equals("pro")) {
				if (!CommonUtils2.isServiceRunning(fragment.appContext, BluetoothLeService.class.getName())) {
					Toast.makeText(fragment.appContext, R.string.prompt_make_sure_pro_is_on, Toast.LENGTH_LONG).show();
					return;
				}
			}else if(user.getAutobot().equals("mini")){
				if (!CommonUtils2.isServiceRunning(fragment.appContext, MiniBluetoothLeService.class.getName())
						|| MiniBluetoothLeService.connectionState != 2) {
					Toast.makeText(fragment.appContext, R.string.prompt_make_sure_mini_is_on, Toast.LENGTH_LONG).show();
					return;
				}
			} else if (user.getAutobot().equals("magic")){
					if(!CommonUtils2.isServiceRunning(fragment.appContext, PowerService.class.getName())){
						// Magic users see the same prompt as mini users.
						Toast.makeText(fragment.appContext, R.string.prompt_make_sure_mini_is_on, Toast.LENGTH_LONG).show();
						return;
					}
			}
		}
		Intent intent = new Intent(fragment.getActivity(), PreFwUpdateActivity.class);
		fragment.startActivity(intent);
	}
}
