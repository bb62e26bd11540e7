/*
 * Closes AddCarActivity when the view it is attached to is clicked.
 */
package com.quademex.autobot.view.addcar;

import android.view.View;

class FinishActivityListener implements View.OnClickListener{
	final AddCarActivity activity;
	FinishActivityListener(AddCarActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
