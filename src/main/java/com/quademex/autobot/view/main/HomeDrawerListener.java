/*
 * Refreshes content as the drawer moves. Opening refreshes the QuickSetFragment in the
 * navigation_drawer slot. Closing refreshes the timeline of the fragment tagged "TRACK", if one is
 * attached. Slide and state changes do nothing.
 */
package com.quademex.autobot.view.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.vagoapp.autobot.R;

class HomeDrawerListener implements DrawerLayout.DrawerListener {
	final HomeActivity activity;

	HomeDrawerListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		QuickSetFragment leftMenuFragment = (QuickSetFragment) activity.getSupportFragmentManager().findFragmentById(
				R.id.navigation_drawer);
		// There is no null check here, so a QuickSetFragment must be in that slot whenever the
		// drawer opens.
		leftMenuFragment.refreshAll();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		TrackRecordFragment tlf = (TrackRecordFragment) activity.getSupportFragmentManager().findFragmentByTag(
				"TRACK");

		if (tlf != null) {
			tlf.refreshTimeline();
		}
	}
}
