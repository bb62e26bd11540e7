/*
 * Moves the fragment back one day: it subtracts one from page and reloads the timeline, but only
 * while the current date is after startDate.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import java.util.Date;

class PreviousDayClickListener
implements View.OnClickListener
{
	final TrackFragment fragment;
	
	PreviousDayClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View v)
	{
		if (this.fragment.currentDate.getTime() > this.fragment.startDate.getTime())
		{
			this.fragment.currentDate = new Date(
					this.fragment.currentDate.getTime() - 86400000);
			// page moves in step with the date, and WeekViewClickListener passes page on to
			// WeekViewActivity.
			this.fragment.page = (-1 + this.fragment.page);
			this.fragment.loadTimeline(this.fragment.currentDate);
		}
	}
}
