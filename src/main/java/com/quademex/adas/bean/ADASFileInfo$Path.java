/*
 * Maps each file category to the directory segment used in its download URL.
 */
package com.quademex.adas.bean;

public enum ADASFileInfo$Path {
	cycle("/video/cycle"), event("/video/event"), image("/image"), all(
			"all");

	private ADASFileInfo$Path(String path) {
		this.path = path;
	}

	private String path;

	public String getPath() {
		return path;
	}
}
