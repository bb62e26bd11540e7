/*
 * A Runnable that draws one batch of polylines on an AMap and adds that batch's marker options to
 * TrackRenderer's shared marker list under TrackRenderer.renderLock. TrackRenderer.pendingCount
 * counts the outstanding batches, and the batch that brings it to zero places the markers and
 * clears the shared lists.
 */
package com.quademex.autobot.util;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.PolylineOptions;

import java.util.Iterator;
import java.util.List;

class MapUpdateTask implements Runnable {
	final RenderTask host;
	private final List markers;
	private final AMap map;
	private final List polylines;

	MapUpdateTask(RenderTask task, List polylineOptions, AMap aMap, List markerOptions) {
		super();
		host = task;
		polylines = polylineOptions;
		map = aMap;
		markers = markerOptions;
	}

	@Override
	public void run() {
		// Polylines are added outside the lock, because only the shared lists and the counter need
		// guarding.
		if (polylines != null) {
			Iterator polylieIterator = polylines.iterator();
			while (polylieIterator.hasNext())
				map.addPolyline((PolylineOptions) polylieIterator.next());
		}

		synchronized (TrackRenderer.renderLock) {
			if (markers != null)
				TrackRenderer.markerList.addAll(markers);
			// 最后一批完成后,取列表中三个点添加标记
			if (--TrackRenderer.pendingCount == 0 && TrackRenderer.markerList != null && TrackRenderer.markerList.size() > 10) {
				// With 20 collected markers, half is 10 and quarter is 5, so markers 5, 10 and 15
				// are placed.
				int size = TrackRenderer.markerList.size();
				int half = size / 2;
				int quarter = half / 2;
				map.addMarker(TrackRenderer.markerList.get(quarter));
				map.addMarker(TrackRenderer.markerList.get(half));
				map.addMarker(TrackRenderer.markerList.get(half + quarter));
				TrackRenderer.markerList.clear();
				TrackRenderer.renderedHashes.clear();
			} else if (TrackRenderer.pendingCount == 0) {
				// A render with too few labels leaves none for the next one either.
				TrackRenderer.markerList.clear();
			}
		}
		return;
	}
}
