/*
 * Serializable record for one listed file: its camera entry, download directory, date, and the
 * selection and download flags the list screen sets.
 */
package com.quademex.autobot.view.camera;

import com.quademex.camera.model.FileEntry;

import java.io.Serializable;

public class FileInfo implements Serializable {

	private static final long serialVersionUID = -4936516302841890059L;
	
	public String downloadDir;
	public FileEntry file;
	
	public boolean downloaded;
	public boolean needDownload;
	public boolean isChecked;
	
	public boolean downloading;
	
	public String date;
}
