/*
 * Stream filter that keeps only camera entries that look like movies.
 */
package com.quademex.autobot.view.camera;

import com.quademex.camera.model.FileEntry;

import rx.functions.Func1;

class MovieFilterFunc implements Func1<FileEntry, Boolean>
{
	@Override
	public Boolean call(FileEntry fileEntry)
	{
		return isMovie(fileEntry);
	}

	public Boolean isMovie(FileEntry fileEntry)
	{
		// "a_b_c.MOV" passes because it has three parts. The suffix check is case-sensitive.
		return fileEntry.getName().endsWith("MOV") && fileEntry.getName().split("_").length >= 3 ? true : false;
	}
}
