/*
 * Runs once a picture has been loaded into the cache folder. It hides the progress bar, adds a
 * gallery page for that picture and rebuilds the pager.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import com.quademex.autobot.common.AppConfig;

import rx.functions.Action1;

class GalleryLoadedAction implements Action1<Boolean>
{

	GalleryLoadedAction(final CameraPhotoPlayerActivity inActivity, final String inPath)
	{
		activity = inActivity;
		path = inPath;
	}

	@Override
	public void call(Boolean loaded)
	{
		onGalleryLoaded(loaded);
	}

	/**
	 * The loaded flag is ignored. Each call appends exactly one page for the file in cacheDir.
	 */
	public void onGalleryLoaded(Boolean loaded)
	{
		// 为加载的图片添加一页
		activity.mProgressBar.setVisibility(View.GONE);
		PhotoGallaryFragment newFragment = new PhotoGallaryFragment();
		// The path passed to the constructor is relative to AppConfig.cacheDir.
		newFragment.setImagePath(AppConfig.cacheDir + "/" + path);
		activity.fragments.add(newFragment);

		// A new adapter is built over the activity's whole fragment list, so the new page appears
		// without notifying the old adapter.
		GalleryPagerAdapter adapter = new GalleryPagerAdapter(activity, activity.getSupportFragmentManager());
		activity.mViewPager.setAdapter(adapter);
		// Replacing the adapter does not keep the page that was shown, so the activity's
		// currentIndex is applied again.
		activity.mViewPager.setCurrentItem(activity.currentIndex);
	}

	final CameraPhotoPlayerActivity activity;
	private final String path;
}
