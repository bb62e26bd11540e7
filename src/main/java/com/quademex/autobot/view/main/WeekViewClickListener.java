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
	
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent(TrackFragment.appContext,
				WeekViewActivity.class);
		Bundle localBundle = new Bundle();
		// Passes the current day offset to the week view. Its result comes back under request code
		// 5555.
		localBundle.putInt("page", this.fragment.page);
		localIntent.putExtras(localBundle);
		this.fragment.startActivityForResult(localIntent, 5555);
	}
}
