/*
 * Row model for the offline map list: a city or a province, an optional letter header, and the
 * download state flags and progress the row shows.
 */
package com.quademex.autobot.offlinemap;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

public class OfflineMapItem {

	public String title;
	public OfflineMapCity city;
	public OfflineMapProvince province;
	public boolean isDownloading;
	public boolean isWaiting;
	public boolean isDownloaded;
	public boolean isUnzipping;
	public int progress;
}
