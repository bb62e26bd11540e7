// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.offlinemap.OfflineMapCity): one city's offline map.
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {
	final String city, pinyin, url;

	OfflineMapCity(String city, String pinyin, String url) {
		this.city = city;
		this.pinyin = pinyin;
		this.url = url;
	}

	public String getCity() {
		return city;
	}

	public String getPinyin() {
		return pinyin;
	}
}
