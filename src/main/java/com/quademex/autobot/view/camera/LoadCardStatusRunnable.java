/*
 * Posted task that queries the camera's storage and hands the result to CardRemovedAction.
 */
package com.quademex.autobot.view.camera;

import com.quademex.camera.Camera;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class LoadCardStatusRunnable implements Runnable
{

	LoadCardStatusRunnable(final CameraFragment inFragment)
	{
		fragment = inFragment;
	}

	@Override
	public void run()
	{
		// The query runs on the camera's single-thread executor, queued behind any other camera
		// calls, and the result comes back on the main thread so the toast can be shown.
		Camera.getTotalSpace().subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new CardRemovedAction(this));
	}

	final CameraFragment fragment;
}
