/*
 * Plain data record for one audio item. It holds the catalogue fields (title, image and audio
 * URLs, duration, album and display order) next to the local download state (path, state code,
 * progress), and toString prints every field for logging.
 */
package com.quademex.autobot.model;

public class Radio {

	public int id ;
	public String title ;
	public String image_url ;
	/**
	 * Starts as an empty string, so an object built with the no-argument constructor prints ""
	 * here rather than null.
	 */
	public String real_name = "";
	public int duration ;
	
	public int album_id ;
	public int display_order ;
	public String audio_url ;
	public String local_path ;
	public int downloadState ;
	public int progress ;
	
	public Radio() {
		super();
	}
	
	/**
	 * The argument order differs from the field order: duration, album_id and display_order come
	 * before the URLs, and real_name follows image_url.
	 */
	public Radio(int id, String title, int duration, int album_id,
			int display_order,  String audio_url, String image_url,
			String real_name, String local_path, int downloadState, int progress) {
		super();
		this.id = id;
		this.title = title;
		this.image_url = image_url;
		this.real_name = real_name;
		this.duration = duration;
		this.album_id = album_id;
		this.display_order = display_order;
		this.audio_url = audio_url;
		this.local_path = local_path;
		this.downloadState = downloadState;
		this.progress = progress;
	}

	@Override
	public String toString() {
		return "Radio [id=" + id + ", title=" + title + ", image_url="
				+ image_url + ", duration=" + duration + ", real_name="
				+ real_name + ", album_id=" + album_id + ", display_order="
				+ display_order + ", audio_url=" + audio_url + ", local_path="
				+ local_path + ", downloadState=" + downloadState
				+ ", progress=" + progress + "]";
	}

}
