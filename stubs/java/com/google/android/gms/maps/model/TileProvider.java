// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.model.TileProvider): gives overlay tiles.
package com.google.android.gms.maps.model;

public interface TileProvider {
	Tile getTile(int x, int y, int zoom);
}
