/*
 * Second step of the storage query. It totals the file sizes from the camera list into video and
 * photo sums, then saves and shows them with the timestamp carried from StorageStatusAction.
 */
package com.quademex.autobot.view.camera;

import com.quademex.camera.model.CameraParamMap;
import com.quademex.camera.model.FileEntry;

import rx.functions.Action1;

class StorageSizeAction implements Action1<CameraParamMap>
{
	StorageSizeAction(final StorageStatusAction inParent, final long inTimestamp)
	{
		parent = inParent;
		timestamp = inTimestamp;
	}

	@Override
	public void call(CameraParamMap status)
	{
		computeSizes(status);
	}

	public void computeSizes(CameraParamMap status)
	{
		// A nonzero status is ignored, so nothing is saved or shown.
		if (status.getStatus() == 0)
		{
			long videoSize = 0;
			long photoSize = 0;
			for (FileEntry file : status.getFileEntries())
			{
				// Only names ending in "JPG" count as photos. Any other file, whatever its type,
				// is added to the video total.
				if (file.getName().endsWith("JPG"))
				{
					photoSize += file.getSize();
				}
				else
				{
					videoSize += file.getSize();
				}
			}

			// The array order is video, photo, timestamp. saveStorageSizes and showStorage read it
			// by these positions.
			long[] sizes =
			{ videoSize, photoSize, timestamp };
			parent.fragment.saveStorageSizes(sizes);
			parent.fragment.showStorage(sizes);
		}
	}

	final StorageStatusAction parent;
	private final long timestamp;
}
