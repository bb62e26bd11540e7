/*
 * An immutable pair of a photo location string and its time text. Because it is Serializable, it
 * can be put into a Bundle or an Intent extra as a whole.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

/**
 * One photo of a day summary row: its file path or URL and its time as HH:mm.
 */
public class PhotoItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String url;
	private final String time;

	public PhotoItem(String url, String time) {
		this.url = url;
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public String getTime() {
		return time;
	}
}
