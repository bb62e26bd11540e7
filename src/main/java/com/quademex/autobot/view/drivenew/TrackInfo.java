/*
 * Plain data holder for one track's metadata and playback flags. There is no validation or logic,
 * and album and position have setters but no getters.
 */
package com.quademex.autobot.view.drivenew;

public class TrackInfo {

	/**
	 * Ints default to 0, booleans to false and strings to null until set.
	 */
	private int trackId;
	private String title;
	private String artist;
	private String album;
	private String path;
	private String cover;
	private int duration;
	private int position;
	private boolean playing;
	private boolean shuffle;
	public boolean getPlaying() {
		return playing;
	}

	public void setPlaying(boolean play) {
		this.playing = play;
	}

	public boolean getShuffle() {
		return shuffle;
	}

	public void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;
	}

	public int getTrackId() {
		return trackId;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	public String getTitle() {
		return title;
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

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCover() {
		return cover;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
