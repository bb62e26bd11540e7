/*
 * Keeps the activity's selected tab index and the pager's current page in step with the action bar
 * tab the user selects.
 */
package com.quademex.autobot.oad;

import android.app.ActionBar;
import android.app.FragmentTransaction;

/**
 * Shows the page of the selected action bar tab.
 */
class ViewPagerTabListener implements ActionBar.TabListener {
	final ViewPagerActivity activity;

	ViewPagerTabListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The index is stored even while viewPager is still null; in that case only the field
		// changes.
		activity.selectedTab = tab.getPosition();
		if (activity.viewPager != null) {
			activity.viewPager.setCurrentItem(tab.getPosition());
		}
	}

	/**
	 * Unselecting and reselecting a tab need no action.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
