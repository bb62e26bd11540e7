/*
 * A package-private holder whose fields start as null. The stop, drive, photo and fuel groups each
 * keep a time view. The stop and drive groups split their span into hour and minute text views,
 * each followed by its unit view.
 */
package com.quademex.autobot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one day-summary row. Each row type (stop, drive, photo, fuel) fills only its own
 * group of fields.
 */
class TrackViewHolder {
	// stop row
	TextView placeName;
	TextView stopHours;
	TextView stopHoursUnit;
	TextView stopMinutes;
	TextView stopMinutesUnit;
	TextView stopTime;
	ImageView stopIcon;
	// drive row
	View distanceLayout;
	View driveInfoLayout;
	TextView distanceText;
	TextView avgSpeedText;
	TextView driveHours;
	TextView driveHoursUnit;
	TextView driveMinutes;
	TextView driveMinutesUnit;
	TextView driveTime;
	ImageView driveIcon;
	// photo row
	ImageView photoImage;
	TextView photoCount;
	TextView photoTime;
	// fuel row
	TextView stationName;
	TextView gasInterval;
	TextView gasIntervalUnit;
	TextView avgFuelText;
	TextView fuelAmountText;
	TextView costText;
	TextView fuelPriceText;
	TextView gasTime;
}
