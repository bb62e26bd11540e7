// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.offlinemap.OfflineMapProvince): one province's offline map.
package com.amap.api.maps.offlinemap;

public class OfflineMapProvince {
	final String provinceName, url;

	OfflineMapProvince(String provinceName, String url) {
		this.provinceName = provinceName;
		this.url = url;
	}

	public String getProvinceName() {
		return provinceName;
	}
}
