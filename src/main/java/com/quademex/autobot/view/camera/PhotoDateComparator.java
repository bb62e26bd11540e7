/*
 * Orders camera file entries newest first by their time string in "yyyy/MM/dd HH:mm:ss" form.
 * PhotoInfoMapper uses it to sort photos.
 */
package com.quademex.autobot.view.camera;

import com.quademex.camera.model.FileEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

class PhotoDateComparator implements Comparator<FileEntry>
{
	PhotoDateComparator(final PhotoInfoMapper inOwner)
	{
		owner = inOwner;
	}

	// 按文件日期排序，新的在前
	@Override
	public int compare(final FileEntry file1, final FileEntry file2)
	{
		return compareByDate(file1, file2);
	}

	public int compareByDate(final FileEntry file1, final FileEntry file2)
	{
		int retval = 0;
		try
		{
			// A new formatter is made on every comparison instead of being shared.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// If either time fails to parse, the trace is printed and 0 is returned, so those two
			// entries count as equal.
			final long date1 = formatter.parse(file1.getTime()).getTime();
			final long date2 = formatter.parse(file2.getTime()).getTime();
			// Ties return 0; the newest comes first.
			retval = Long.compare(date2, date1);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return retval;
	}

	final PhotoInfoMapper owner;
}
