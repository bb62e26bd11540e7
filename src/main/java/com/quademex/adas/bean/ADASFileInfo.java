/*
 * Describes one file on the ADAS host and rebuilds its name and HTTP URL from timestamp, type,
 * index and suffix.
 */
package com.quademex.adas.bean;

import com.quademex.adas.AdasHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ADASFileInfo {

	public ADASFileInfo$Type type;
	public ADASFileInfo$Suffix suffix;
	public ADASFileInfo$Path path;
	public int index;
	public long size;
	public long timestamp;

	/**
	 * Treats timestamp as epoch seconds (hence the multiplication by 1000 for Date) and always
	 * formats in the Asia/Shanghai zone, so the result does not depend on the device's zone.
	 */
	public String formatTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		String dateString = formatter.format(new Date(timestamp * 1000));
		return dateString;
	}

	/**
	 * Example: index 7, type _event and suffix mp4 give "<time>_event_00007.mp4", with the time
	 * prefix coming from formatTime.
	 */
	public String buildFileName() {
		return formatTime() + type.getType() + "_" + formatIndex()
				+ suffix.getSuffix();
	}

	public String formatIndex() {
		return String.format("%05d", new Integer(index));
	}

	public String buildUrl() {
		return "http://" + AdasHost.getHost() + ":8080" + path.getPath() + "/"
				+ buildFileName();
	}

	@Override
	public String toString() {
		return "FileInfo [index=" + index + ", path=" + path.getPath()
				+ ", type=" + type.getType() + ", suffix=" + suffix.getSuffix()
				+ ", size=" + size + ", data=" + timestamp + "]";
	}
}
