/*
 * Turns the camera's file list into a stream of photo FileInfo items. It sorts entries newest
 * first by time, keeps the JPG names and groups shots by day key. The grouping and padding rules
 * are the same as CameraFiles.listPhotoFiles, so the camera view and the local view lay out alike.
 */
package com.quademex.autobot.view.camera;

import com.quademex.autobot.common.AppConfig;
import com.quademex.camera.model.CameraParamMap;
import com.quademex.camera.model.FileEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class PhotoInfoMapper implements Func1<CameraParamMap, Observable<? extends FileInfo>>
{
	@Override
	public Observable<? extends FileInfo> call(CameraParamMap returnMap)
	{
		return toPhotoInfos(returnMap);
	}

	public Observable<? extends FileInfo> toPhotoInfos(CameraParamMap returnMap)
	{
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		// Sorts the map's own entry list in place, so the caller's CameraParamMap is reordered
		// too.
		Collections.sort(returnMap.getFileEntries(), new PhotoDateComparator(this));
		String latestName = null;
		int pairCount = 0;
		for (FileEntry fileEntry : returnMap.getFileEntries())
		{
			// A FileInfo is built for every entry, but only matching JPG names are added. Other
			// entries are dropped with no padding.
			FileInfo fi = new FileInfo();
			fi.file = fileEntry;
			fi.downloadDir = AppConfig.cameraPictureDir;
			// At least four underscore-separated parts are needed, because groupKey and
			// formatDateLabel read the first two.
			if (fileEntry.getName().endsWith("JPG") && fileEntry.getName().split("_").length > 3)
			{
				if (latestName == null)
				{
					latestName = CameraFiles.groupKey(fileEntry.getName());
					fi.date = CameraFiles.formatDateLabel(fileEntry.getName());
					pairCount = 1;
				}
				else if (fileEntry.getName().contains(latestName))
				{
					pairCount++;
					// Second in a group gets "" and third onward get null, so only the first shows
					// a date label.
					if (pairCount == 2)
					{
						fi.date = "";
					}
					else
					{
						fi.date = null;
					}
				}
				else
				{
					// fill an odd-sized group with an empty entry
					if (pairCount % 2 == 1)
					{
						// The blank entry has an empty name and size 0, and is added before the
						// first file of the new group.
						FileEntry emptyFileEntry = new FileEntry();
						emptyFileEntry.setName("");
						emptyFileEntry.setSize(0L);
						FileInfo emptyFileInfo = new FileInfo();
						emptyFileInfo.file = emptyFileEntry;
						emptyFileInfo.date = null;
						fileInfos.add(emptyFileInfo);
					}
					latestName = CameraFiles.groupKey(fileEntry.getName());
					fi.date = CameraFiles.formatDateLabel(fileEntry.getName());
					pairCount = 1;
				}
				fileInfos.add(fi);
			}
		}
		// All items are emitted at once after the whole list is built. An empty or non-JPG list
		// emits nothing.
		return Observable.from(fileInfos);
	}
}
