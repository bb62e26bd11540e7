/*
 * When used with listFiles, deletes every regular file ending in .apk (in any letter case) as a
 * side effect and rejects every entry, so the returned list is always empty.
 */
package com.quademex.autobot.service;

import java.io.File;
import java.io.FileFilter;

/**
 * Deletes the APK files left in the download folder by earlier updates; it lists none.
 */
class OldApkFilter implements FileFilter {
	final DownloadService service;

	OldApkFilter(DownloadService service) {
		this.service = service;
	}

	@Override
	public boolean accept(File file) {
		if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
			file.delete();
		}
		return false;
	}
}
