/*
 * Hands out pages from the fragments array by position; getItem and getCount read the array
 * directly, so it must be assigned before either is called.
 */
package com.quademex.autobot.view.drivenew;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

public class DrivePageAdapter extends FragmentPagerAdapter {
	
	Fragment[] fragments;

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
	
	protected DrivePageAdapter() {
		super(null);
	}

}
