/*
 * Refreshes the Wi-Fi list on click: it starts a scan, copies the helper's current results into
 * the activity, then tells the adapter to redraw from that list.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

class AddWifiRefreshListener implements View.OnClickListener {
    final AddWifiActivity activity;

    AddWifiRefreshListener(AddWifiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.wifiHelper.scanNetworks();
		activity.scanResults = activity.wifiHelper.getScanResults();
		activity.adapter.notifyDataSetChanged();
	}
}
