/*
 * Opens the years popup of CarChooseOverseaActivity through showPopup whenever the attached view
 * is clicked.
 */
package com.quademex.autobot.view.addcar;

import android.view.View;

class OverseaRefreshListener implements View.OnClickListener {
	
	final CarChooseOverseaActivity activity;
	OverseaRefreshListener(CarChooseOverseaActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPopup();
	}

}
