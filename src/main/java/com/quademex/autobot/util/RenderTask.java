/*
 * Renders one track for an AMap map off the UI thread. It collects polyline and marker options in
 * TrackRenderer's per-thread lists, then posts them through the handler to a MapUpdateTask.
 */
package com.quademex.autobot.util;

import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

class RenderTask implements Runnable {

	private final AMap map;
	private final ArrayList points;
	private final Handler handler;
	
	RenderTask(AMap map, ArrayList points, Handler handler) {
		this.map = map;
		this.points = points;
		this.handler = handler;
	}

	@Override
	public void run() {
		// thread-local buffers collect the options built on this thread
		TrackRenderer.polylineQueue.set(new ArrayList<PolylineOptions>());
		TrackRenderer.markerQueue.set(new ArrayList<MarkerOptions>());
		// line drawing
		TrackRenderer.drawTrackAmap(map, points);
		
		// schedule to UI thread
		List<PolylineOptions> lines = TrackRenderer.polylineQueue.get();
		List<MarkerOptions> markers = TrackRenderer.markerQueue.get();
		handler.post(new MapUpdateTask(this, lines, map, markers));
	}

}
