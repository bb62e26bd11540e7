/*
 * Holds one statistics row's views, looked up once per inflated row, so recycled rows can be
 * rebound without new lookups.
 */
package com.quademex.autobot.view.data;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class DataItemViewHolder {
	final DataStatisticsAdapter adapter;
	ImageView icon;
	TextView titleText;
	TextView valueText;
	TextView unitText;
	View barView;
	View barTrack;
	ImageView lockIcon;

	DataItemViewHolder(DataStatisticsAdapter das) {
		this.adapter = das;
	}
}
