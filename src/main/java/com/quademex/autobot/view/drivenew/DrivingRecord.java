/*
 * Holds one playable item. Ids come from a class-wide counter read under the class lock, so
 * records built on different threads get distinct ids, though setId can overwrite one. Name and
 * title stand in for each other, and getDataSource takes the first source that is set.
 */
package com.quademex.autobot.view.drivenew;

import com.quademex.autobot.common.AppConfig;

/**
 * A track of the radio / local music player: a stream url, a downloaded file (localPath) or a
 * music file (path), with its title and artist. Each record gets its own id.
 */
public class DrivingRecord {
	/**
	 * Starts at 1 again in every new process, and only grows within one.
	 */
	private static int nextId = 1;

	private int id;
	private String name;
	private String title;
	private String artist;
	private String url;
	private String localPath;
	private String path;
	private boolean selected;
	private boolean playing;

	public DrivingRecord() {
		synchronized (DrivingRecord.class) {
			id = nextId++;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** The display name; a record given only a title shows that. */
	public String getName() {
		// Null only when neither name nor title has been set.
		return name != null ? name : title;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The title; a record given only a (file) name shows that. */
	public String getTitle() {
		return title != null ? title : name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * What the player opens: the downloaded file, else the music file, else the stream url (sent
	 * where the server-address setting points).
	 */
	public String getDataSource() {
		if (localPath != null)
			return localPath;
		if (path != null)
			return path;
		// Reached only when neither file is set; a record with no source at all passes a null url
		// to AppConfig.resolve.
		return AppConfig.resolve(url);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	@Override
	public String toString() {
		// Uses the getters, so the fallbacks show up here too.
		return "DrivingRecord [id=" + id + ", title=" + getTitle() + ", source=" + getDataSource() + "]";
	}
}
