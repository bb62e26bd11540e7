/*
 * Caches one record row's views, including the top and bottom divider lines and the distance
 * strip, so recycled rows skip the view lookups in getView.
 */
package com.quademex.autobot.view.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GasRecordViewHolder {
	RelativeLayout layoutCost;

	TextView tvDay;

	TextView tvMonth;

	TextView tvGasName;

	TextView tvFuelNum;

	TextView tvCostNum;

	ImageView imgEdit;

	RelativeLayout layoutDistance;

	TextView tvDistance;

	View lineTop;
	View lineBottom;
	final GasRecordAdapter adapter;

	GasRecordViewHolder(GasRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
