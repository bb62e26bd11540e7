/*
 * Switches the host activity to navigation item 1 when the view is tapped, and leaves everything
 * else to selectNavItem.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class CameraClickListener
implements View.OnClickListener
{
	final TrackFragment fragment;
	
	CameraClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View v)
	{
		this.fragment.mainActivity.selectNavItem(1);
	}
}
