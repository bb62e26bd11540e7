/*
 * Moves the fragment forward one day: it adds one to page and reloads the timeline, but only while
 * the current date is before today.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import java.util.Date;

class NextDayClickListener
implements View.OnClickListener
{
	final TrackFragment fragment;
	
	NextDayClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View v)
	{
		// Once the current date reaches today, the tap is ignored. 86400000 ms is 24 hours.
		if (this.fragment.currentDate.getTime() < this.fragment.today.getTime())
		{
			this.fragment.currentDate = new Date(
					this.fragment.currentDate.getTime() + 86400000);
			this.fragment.page = (1 + this.fragment.page);
			this.fragment.loadTimeline(this.fragment.currentDate);
		}
	}
}
