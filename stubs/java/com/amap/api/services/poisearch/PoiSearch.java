// Stand-in for the AMap 1.x search SDK (com.amap.api.services.poisearch.PoiSearch): the app implements its
// listener only (it asks its own place servers itself).
package com.amap.api.services.poisearch;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
