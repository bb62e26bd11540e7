/*
 * Holds an AMap marker with its TimeLine entry; both are fixed in the constructor, as no setters
 * exist.
 */
package com.quademex.autobot.bean;

import com.amap.api.maps.model.Marker;

public class AmapMarkerTimeline {

	private Marker marker;

	public Marker getMarker() {
		return marker;
	}

	public TimeLine getTimeline() {
		return timeline;
	}

	private TimeLine timeline;

	public AmapMarkerTimeline(Marker marker, TimeLine timeline) {
		super();
		this.marker = marker;
		this.timeline = timeline;
	}

}
