/*
 * Maps each file kind to the extension appended to its generated file name.
 */
package com.quademex.adas.bean;

public enum ADASFileInfo$Suffix {
	mp4(".mp4"), jpg(".jpg");

	private ADASFileInfo$Suffix(String suffix) {
		this.suffix = suffix;
	}

	private String suffix;

	public String getSuffix() {
		return suffix;
	}
}
