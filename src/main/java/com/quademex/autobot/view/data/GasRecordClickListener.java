/*
 * Opens EditGasActivity for one gas record, passing its fid as the "FID" extra; the record is
 * captured when the row is bound, so each listener targets exactly that record.
 */
package com.quademex.autobot.view.data;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.bean.GasStationInfo;

class GasRecordClickListener implements View.OnClickListener {
	private final GasStationInfo info;
	final GasRecordAdapter adapter;

	GasRecordClickListener(GasRecordAdapter adapter, GasStationInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.startActivity(new Intent(adapter.activity, EditGasActivity.class).putExtra("FID", info.getFid()));
	}
}
