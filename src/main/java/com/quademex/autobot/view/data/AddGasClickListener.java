/*
 * Opens the add-gas screen: a click starts AddGasActivity from the gas statistics activity it was
 * built with, passing no extras.
 */
package com.quademex.autobot.view.data;

import android.content.Intent;
import android.view.View;

class AddGasClickListener implements View.OnClickListener {

	final GasStatisticsActivity activity;

	AddGasClickListener(GasStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddGasActivity.class);
		activity.startActivity(intent);
	}
}
