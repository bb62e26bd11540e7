/*
 * Strips directory parts from a path, returning "" for blank input.
 */
package com.quademex.autobot.util;

import java.io.File;

public class FileNameUtils {
	public static String getFileName(String fileName){
		if (CommonUtils.isBlank(fileName))
			return "";
		// With no separator, lastIndexOf gives -1 and the whole string is returned.
		int start = fileName.lastIndexOf(File.separator);
		String simpleName = fileName.substring(start + 1);
		return simpleName;
	}
}
