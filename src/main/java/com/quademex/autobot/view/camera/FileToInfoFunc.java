/*
 * Maps one camera file entry to a FileInfo whose download target is the local movie folder, and
 * emits it as a one-item Observable for concatMap.
 */
package com.quademex.autobot.view.camera;

import com.quademex.autobot.common.AppConfig;
import com.quademex.camera.model.FileEntry;

import rx.Observable;
import rx.functions.Func1;

class FileToInfoFunc implements Func1<FileEntry, Observable<? extends FileInfo>>
{
	@Override
	public Observable<? extends FileInfo> call(FileEntry fileEntry)
	{
		return toFileInfo(fileEntry);
	}

	/**
	 * The entry is stored by reference, and no date label is set.
	 */
	public Observable<? extends FileInfo> toFileInfo(FileEntry fileEntry)
	{
		FileInfo fi = new FileInfo();
		fi.file = fileEntry;
		fi.downloadDir = AppConfig.cameraMovieDir;
		return Observable.just(fi);
	}
}
