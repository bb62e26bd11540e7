/*
 * On a tap, checks DeviceFmState's connection and either opens SetDeviceFMActivity or shows the
 * disconnected toast. From this screen the picker therefore opens only while the box is connected.
 */
package com.quademex.autobot.view.radio;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quademex.autobot.view.magic2.DeviceFmState;
import com.quademex.autobot.view.magic2.SetDeviceFMActivity;
import com.vagoapp.autobot.R;

/**
 * FM label: opens the FM frequency picker while the audio box is linked.
 */
class RightClickListener implements View.OnClickListener {
	final CategoryActivity activity;

	RightClickListener(CategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (DeviceFmState.getInstance().isConnected()) {
			activity.startActivity(new Intent(activity, SetDeviceFMActivity.class));
		} else {
			Toast.makeText(activity, R.string.blebox_disconnected, Toast.LENGTH_SHORT).show();
		}
	}
}
