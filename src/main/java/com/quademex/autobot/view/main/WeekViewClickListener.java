/*
 * Opens WeekViewActivity for a result with request code 5555, passing the fragment's page counter.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class WeekViewClickListener implements View.OnClickListener
{
	final TrackFragment fragment;
	
	WeekViewClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View v)
	{
		Intent intent = new Intent(TrackFragment.appContext,
				WeekViewActivity.class);
		Bundle bundle = new Bundle();
		// page is the counter that the previous-day and next-day buttons move by one per day.
		bundle.putInt("page", this.fragment.page);
		intent.putExtras(bundle);
		this.fragment.startActivityForResult(intent, 5555);
	}
}
