/*
 * Holds a Google Maps marker with its TimeLine entry; both are fixed in the constructor, as no
 * setters exist, and are only read back.
 */
package com.quademex.autobot.bean;

import com.google.android.gms.maps.model.Marker;

public class GoogleMarkerTimeline {

	private Marker marker;

	public Marker getMarker() {
		return marker;
	}

	public TimeLine getTimeline() {
		return timeline;
	}

	private TimeLine timeline;

	public GoogleMarkerTimeline(Marker marker, TimeLine timeline) {
		super();
		this.marker = marker;
		this.timeline = timeline;
	}

}
