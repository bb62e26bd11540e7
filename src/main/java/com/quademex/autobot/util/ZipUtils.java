/*
 * Writes a folder, or a single file, into a new zip archive by walking it recursively and copying
 * each file in 4096-byte chunks.
 */
package com.quademex.autobot.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	public static void zipFolder(String srcFolder, String destZipFile)
			throws IOException {
		Log.v("XZip", "ZipFolder(String, String)");

		FileOutputStream fileWriter = new FileOutputStream(destZipFile);
		ZipOutputStream zip = new ZipOutputStream(fileWriter);

		// Entry names are relative to the source's parent, so "/sdcard/logs" holding "a.txt"
		// yields the entry "logs/a.txt", and the folder name stays as the top level.
		zipFiles(new File(srcFolder).getParent() + File.separator, new File(
				srcFolder).getName(), zip);

		zip.finish();
		zip.close();
	}

	private static void zipFiles(String folderPath, String filePath,
			ZipOutputStream zipOutputSteam) throws IOException {
		Log.v("XZip", "ZipFiles(String, String, ZipOutputStream)");
		if (zipOutputSteam == null)
			return;
		File file = new File(folderPath + filePath);
		if (file.isFile()) {
			ZipEntry zipEntry = new ZipEntry(filePath);
			FileInputStream inputStream = new FileInputStream(file);
			zipOutputSteam.putNextEntry(zipEntry);
			int len;
			byte[] buffer = new byte[4096];
			while ((len = inputStream.read(buffer)) != -1) {
				zipOutputSteam.write(buffer, 0, len);
			}
			inputStream.close();
			zipOutputSteam.closeEntry();
		} else {
			// list() returns null for a path that is not a readable directory, so the source must
			// exist.
			String fileList[] = file.list();
			if (fileList.length <= 0) {
				// An empty directory still gets an entry ending in the separator, so it is
				// recreated on extraction.
				ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
				zipOutputSteam.putNextEntry(zipEntry);
				zipOutputSteam.closeEntry();
			}
			for (int i = 0; i < fileList.length; i++) {
				zipFiles(folderPath, filePath + File.separator + fileList[i],
						zipOutputSteam);
			}
		}
	}

	@Override
	public void finalize() {}
}
