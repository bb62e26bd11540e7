/*
 * Closes CarChooseOverseaActivity when the view it is attached to is clicked.
 */
package com.quademex.autobot.view.addcar;

import android.view.View;

class OverseaFinishListener implements View.OnClickListener {
	final CarChooseOverseaActivity activity;
	OverseaFinishListener(CarChooseOverseaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
