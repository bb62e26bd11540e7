/*
 * Starts CarChooseActivity on click with no extras, so later screens that forward the qrcode extra
 * get null on this path.
 */
package com.quademex.autobot.view.addcar;

import android.content.Intent;
import android.view.View;

class StartCarChooseListener implements View.OnClickListener {
	final AddCarActivity activity;
	StartCarChooseListener(AddCarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CarChooseActivity.class);
		activity.startActivity(intent);	
	}

}
