/*
 * Holds the name label and current-car marker of one vehicle row.
 */
package com.quademex.autobot.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VehicleViewHolder {
	public TextView carName;
	public ImageView currentMarker;
}
