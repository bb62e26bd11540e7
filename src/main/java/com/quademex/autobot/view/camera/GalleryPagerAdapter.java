/*
 * Pager adapter that pages through the activity's shared list of gallery fragments, reading the
 * list live rather than keeping a copy.
 */
package com.quademex.autobot.view.camera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class GalleryPagerAdapter extends FragmentPagerAdapter
{
	public GalleryPagerAdapter(final CameraPhotoPlayerActivity inActivity, FragmentManager fm)
	{
		super(fm);
		activity = inActivity;
	}

	@Override
	public Fragment getItem(int position)
	{
		// The position must be within fragments.size(), otherwise get() throws.
		return activity.fragments.get(position);
	}

	@Override
	public int getCount()
	{
		// Whoever changes the list must rebuild or notify the adapter, as GalleryLoadedAction
		// does.
		return activity.fragments.size();
	}

	final CameraPhotoPlayerActivity activity;
}
