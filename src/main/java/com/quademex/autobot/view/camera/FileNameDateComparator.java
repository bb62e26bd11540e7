package com.quademex.autobot.view.camera;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

class FileNameDateComparator implements Comparator<File>
{
	// 按文件名开头的时间排序，新的在前
	@Override
	public int compare(File file1, File file2)
	{
		return compareByNameDate(file1, file2);
	}

	/**
	 * Uses the same rule as FileDateComparator: the first 16 characters are parsed as
	 * yyyy_MMdd_HHmmss. Short names throw, unparsable ones return 0, and ties return 0.
	 */
	public int compareByNameDate(final File file1, final File file2)
	{
		int retval = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MMdd_HHmmss");
		try
		{
			final long date1 = formatter.parse(file1.getName().substring(0, 16)).getTime();
			final long date2 = formatter.parse(file2.getName().substring(0, 16)).getTime();
			retval = Long.compare(date2, date1);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return retval;
	}
}
