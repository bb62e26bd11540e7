// Stand-in for the AMap 1.x navigation SDK (com.amap.api.navi.model.NaviInfo): a guidance update.
package com.amap.api.navi.model;

public class NaviInfo {
	private final String currentRoadName;
	private final int pathRetainDistance;

	public NaviInfo(String currentRoadName, int pathRetainDistance) {
		this.currentRoadName = currentRoadName;
		this.pathRetainDistance = pathRetainDistance;
	}

	/** The road being driven (the stand-in engine knows no roads: empty). */
	public String getCurrentRoadName() {
		return currentRoadName;
	}

	/** Metres left along the route. */
	public int getPathRetainDistance() {
		return pathRetainDistance;
	}
}
