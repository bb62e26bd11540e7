/*
 * First step of the storage query. On a zero status it keeps the returned value as a timestamp and
 * requests the camera's file list for StorageSizeAction to total.
 */
package com.quademex.autobot.view.camera;

import com.quademex.camera.Camera;
import com.quademex.camera.model.CameraParamMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class StorageStatusAction implements Action1<CameraParamMap>
{
	StorageStatusAction(final CameraFragment inFragment)
	{
		fragment = inFragment;
	}

	@Override
	public void call(CameraParamMap status)
	{
		handleStorageStatus(status);
	}

	public void handleStorageStatus(CameraParamMap status)
	{
		if (status.getStatus() == 0)
		{
			// The value from this first reply is passed down unchanged and ends up as the third
			// element of the sizes array.
			final long timestamp = status.getValue();
			// The file list is fetched on the camera's single-thread executor, and the result is
			// delivered on the main thread so the fragment's views can be updated.
			Camera.getFileList().subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new StorageSizeAction(this, timestamp));
		}
	}

	final CameraFragment fragment;
}
