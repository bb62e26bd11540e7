/*
 * Caches a chart row's date and day labels, value text and bar image.
 */
package com.quademex.autobot.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DrivingScoreHolder {
	TextView dataText;
	TextView dayText;
	TextView scoreNum;
	ImageView scoreBar;

}
