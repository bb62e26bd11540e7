/*
 * Builds the display lists of movie and photo files, either from the local download folders or
 * from the camera's file list via Rx streams. The local photo listing sorts names newest first by
 * their leading date stamp, then groups shots that share the same day key. It also pads odd-sized
 * groups with a blank entry, so that every group fills an even number of slots. The static key and
 * label helpers here are reused by PhotoInfoMapper, so both paths label days the same way.
 */
package com.quademex.autobot.view.camera;

import com.quademex.autobot.common.AppConfig;
import com.quademex.camera.Camera;
import com.quademex.camera.model.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;

public class CameraFiles
{
	/**
	 * Lists local movies in the directory's own order, without sorting and without a download
	 * directory. A missing or unreadable directory gives an empty list.
	 */
	public static List<FileInfo> listMovieFiles()
	{
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		File[] files = new File(AppConfig.cameraMovieDir).listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				// A name must end in "MOV" (case-sensitive) and split into at least four
				// underscore-separated parts.
				if (file.getName().endsWith("MOV") && file.getName().split("_").length > 3)
				{
					FileEntry fileEntry = new FileEntry();
					fileEntry.setName(file.getName());
					fileEntry.setSize(file.length());
					FileInfo fi = new FileInfo();
					fi.file = fileEntry;
					fileInfos.add(fi);
				}
			}
		}
		return fileInfos;
	}

	/**
	 * Streams the camera's file names, keeps the movie-looking ones and wraps each one as a
	 * FileInfo that points at the local movie folder.
	 */
	public static Observable<FileInfo> observeMovieFiles()
	{
		return Camera.getFileNames().filter(new MovieFilterFunc()).concatMap(new FileToInfoFunc());
	}

	public static List<FileInfo> listPhotoFiles()
	{
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		File[] files = new File(AppConfig.cameraPictureDir).listFiles();
		if (files != null)
		{
			List<File> fileList = Arrays.asList(files);
			// Arrays.asList writes through to the array, so this sorts the listing in place by the
			// stamp at the start of each name, newest first.
			Collections.sort(fileList, new FileNameDateComparator());
			String latestName = null;
			int pairCount = 0;
			for (File file : fileList)
			{
				if (file.getName().endsWith("JPG") && file.getName().split("_").length > 3)
				{
					FileEntry fileEntry = new FileEntry();
					fileEntry.setName(file.getName());
					fileEntry.setSize(file.length());
					FileInfo fi = new FileInfo();
					fi.file = fileEntry;
					// The first file of a day gets the date label, the second gets "", and any
					// later ones get null. For example, for three files from the same day,
					// pairCount becomes 1, 2, 3 and the dates are label, "", null.
					if (latestName == null)
					{
						latestName = groupKey(file.getName());
						fi.date = formatDateLabel(file.getName());
						pairCount = 1;
					}
					else if (file.getName().contains(latestName))
					{
						pairCount++;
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
							// A blank entry with name "" and size 0 closes a group whose count is
							// odd. Padding is added only when a new group starts, so the last
							// group in the list is never padded.
							FileEntry emptyFileEntry = new FileEntry();
							emptyFileEntry.setName("");
							emptyFileEntry.setSize(0L);
							FileInfo emptyFileInfo = new FileInfo();
							emptyFileInfo.file = emptyFileEntry;
							emptyFileInfo.date = null;
							fileInfos.add(emptyFileInfo);
						}
						latestName = groupKey(file.getName());
						fi.date = formatDateLabel(file.getName());
						pairCount = 1;
					}
					fileInfos.add(fi);
				}
			}
		}
		return fileInfos;
	}

	public static Observable<FileInfo> observePhotoFiles()
	{
		return Camera.getFileList().flatMap(new PhotoInfoMapper());
	}

	/**
	 * For "2016_0315_120000_A.JPG" this returns "2016_0315". Names with fewer than two parts throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static String groupKey(String fileName)
	{
		String[] parts = fileName.split("_");
		return new StringBuilder().append(parts[0]).append("_").append(parts[1]).toString();
	}

	/**
	 * For "2016_0315_120000_A.JPG" this gives "2016-03-15". The second part needs at least two
	 * characters.
	 */
	static String formatDateLabel(String fileName)
	{
		String[] parts = fileName.split("_");
		return new StringBuilder().append(parts[0]).append("-").append(parts[1].substring(0, 2)).append("-").append(parts[1].substring(2)).toString();
	}
}
