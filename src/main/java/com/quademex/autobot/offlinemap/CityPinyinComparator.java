/*
 * Orders offline map cities by pinyin, ignoring case, so buildItems can group them under letter
 * headers.
 */
package com.quademex.autobot.offlinemap;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.Comparator;

class CityPinyinComparator implements Comparator<OfflineMapCity> {
	final OfflineMapActivity activity;

	CityPinyinComparator(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(OfflineMapCity object1, OfflineMapCity object2) {
		return comparePinyin(object1, object2);
	}

	public int comparePinyin(OfflineMapCity object1, OfflineMapCity object2) {
		// For example, "beijing" against "Chengdu" gives a negative value. Equal pinyin compares
		// as 0, and the stable Collections.sort then keeps such cities in their earlier order.
		return object1.getPinyin().compareToIgnoreCase(object2.getPinyin());
	}
}
