package com.quademex.autobot.view.camera;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

class FileDateComparator implements Comparator<File>
{
	FileDateComparator(final CameraPhotoPlayerActivity inActivity)
	{
		activity = inActivity;
	}

	// 按文件名开头的时间排序，新的在前
	@Override
	public int compare(final File file1, final File file2)
	{
		return compareByDate(file1, file2);
	}

	public int compareByDate(final File file1, final File file2)
	{
		int retval = 0;
		try
		{
			// Names must start with a 16-character stamp in yyyy_MMdd_HHmmss form. Shorter names
			// throw, and unparsable ones log the error and fall back to name order, newest first.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MMdd_HHmmss");
			final long date1 = formatter.parse(file1.getName().substring(0, 16)).getTime();
			final long date2 = formatter.parse(file2.getName().substring(0, 16)).getTime();
			// Newest comes first; equal times return 0.
			retval = date1 == date2 ? 0 : (date1 > date2 ? -1 : 1);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			retval = file2.getName().compareTo(file1.getName());
		}
		return retval;
	}

	final CameraPhotoPlayerActivity activity;
}
