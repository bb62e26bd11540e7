/*
 * Serves one 256x256 PNG tile, filled with black at alpha 80 out of 255, for every x, y and zoom
 * that a Google Maps tile overlay requests, so the map beneath is darkened evenly.
 */
package com.quademex.autobot.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

class OverlayTileProvider implements TileProvider {
	byte cachedTile[];

	private byte[] renderTile() {
		// The PNG is encoded on the first call only, and every later call returns the same array.
		if (cachedTile != null)
			return cachedTile;
		Rect rect = new Rect(0, 0, 256, 256);
		Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), android.graphics.Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		int color = Color.argb(80, 0, 0, 0);
		Paint paint = new Paint();
		paint.setColor(color);
		canvas.drawRect(rect, paint);

		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);

		cachedTile = bytearrayoutputstream.toByteArray();

		return cachedTile;
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {
		byte tileData[] = renderTile();
		return new Tile(256, 256, tileData);
	}

}
