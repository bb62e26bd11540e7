/*
 * Holds the tag placed between timestamp and index in generated file names.
 */
package com.quademex.adas.bean;

public enum ADASFileInfo$Type {
	_cycle("_cycle"), _event("_event"), _image("_image"), _small("_small"), all(
			"all");

	private ADASFileInfo$Type(String type) {
		this.type = type;
	}

	private String type;

	public String getType() {
		return type;
	}
}
