// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.model.TileOverlayOptions).
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
	TileProvider tileProvider;

	public TileOverlayOptions tileProvider(TileProvider tileProvider) {
		this.tileProvider = tileProvider;
		return this;
	}
}
