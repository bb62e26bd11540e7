/*
 * Holds one grid cell's text and bar views so that getView can reuse them instead of looking them
 * up again.
 */
package com.quademex.autobot.view.data;

import android.widget.ImageView;
import android.widget.TextView;

class GasGridViewHolder {

	TextView tvCost;

	TextView tvDistance;

	TextView tvDay;

	TextView tvMonth;

	ImageView imgCost;

	ImageView imgDistance;

	final GasGridAdapter adapter;

	GasGridViewHolder(GasGridAdapter adapter) {
		this.adapter = adapter;
	}

}
