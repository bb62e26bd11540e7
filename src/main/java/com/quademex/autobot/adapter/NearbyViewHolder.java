/*
 * Caches the four views of a nearby_item row so rebinding skips findViewById.
 */
package com.quademex.autobot.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NearbyViewHolder {
	TextView nameView;
	TextView addressView;
	ImageView typeIcon;
	LinearLayout container;
}
