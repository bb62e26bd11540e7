// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.model.TileOverlay): a layer of tiles
// kept on the map; it asks its provider for each tile once.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

public final class TileOverlay {
	/** The map that shows this layer: told when it changes. */
	public interface Host {
		void changed(TileOverlay overlay);
	}

	private final Host host;
	private final TileProvider provider;
	private final Map<String, Bitmap> tiles = new HashMap<String, Bitmap>();
	private float zIndex;

	public TileOverlay(Host host, TileOverlayOptions options) {
		this.host = host;
		provider = options.tileProvider;
	}

	/** The decoded tile x, y at this zoom, or null where the provider has none. */
	public Bitmap bitmap(int x, int y, int zoom) {
		String key = zoom + "/" + x + "/" + y;
		if (!tiles.containsKey(key)) {
			if (tiles.size() >= 64) {
				tiles.clear();
			}
			// This runs on the UI drawing thread, while the real map calls tile providers off that
			// thread.
			Tile tile = provider == null ? null : provider.getTile(x, y, zoom);
			tiles.put(key, tile == null || tile.data == null ? null : BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length));
		}
		return tiles.get(key);
	}

	public void setZIndex(float zIndex) {
		// Drawing ignores this value, unlike the real map's layer order.
		this.zIndex = zIndex;
		host.changed(this);
	}
}
