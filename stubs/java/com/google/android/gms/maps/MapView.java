// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.MapView): a plain view that draws its
// GoogleMap's tile overlays, lines, markers, info window and my-location dot on a flat background, and hands
// on taps, long presses and drags (no base map).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.TileOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
	private final GoogleMap map = new GoogleMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private final RectF infoRect = new RectF();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new Gestures());
	}

	/**
	 * This always returns this view's map and never null, while the real getMap returns null when
	 * the map is not ready.
	 */
	public GoogleMap getMap() {
		return map;
	}

	/**
	 * This and the lifecycle methods below do nothing, while the real MapView must have them
	 * forwarded to create, show and release its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	float density() {
		return getResources().getDisplayMetrics().density;
	}

	PointF toScreen(LatLng p) {
		CameraPosition c = map.camera;
		double size = MapMath.worldSize(c.zoom, density());
		return new PointF((float) ((MapMath.x(p.longitude) - MapMath.x(c.target.longitude)) * size + getWidth() / 2.0),
				(float) ((MapMath.y(p.latitude) - MapMath.y(c.target.latitude)) * size + getHeight() / 2.0));
	}

	LatLng fromScreen(float x, float y) {
		CameraPosition c = map.camera;
		double size = MapMath.worldSize(c.zoom, density());
		return new LatLng(MapMath.lat(MapMath.y(c.target.latitude) + (y - getHeight() / 2.0) / size),
				MapMath.lng(MapMath.x(c.target.longitude) + (x - getWidth() / 2.0) / size));
	}

	Bitmap snapshot() {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(map.mapType == GoogleMap.MAP_TYPE_NONE ? 0xFFF5F5F5
				: map.mapType == GoogleMap.MAP_TYPE_SATELLITE ? 0xFF33402F : 0xFFEDEAE2);
		drawTiles(canvas);
		List<Polyline> lines;
		synchronized (map.polylines) {
			lines = new ArrayList<Polyline>(map.polylines);
		}
		Collections.sort(lines, new Comparator<Polyline>() {
			@Override
			public int compare(Polyline a, Polyline b) {
				return Float.compare(a.getZIndex(), b.getZIndex());
			}
		});
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		for (Polyline line : lines) {
			if (line.getPoints().size() < 2) {
				continue;
			}
			Path path = new Path();
			for (LatLng p : line.getPoints()) {
				PointF s = toScreen(p);
				if (path.isEmpty()) {
					path.moveTo(s.x, s.y);
				} else {
					path.lineTo(s.x, s.y);
				}
			}
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getWidth());
			canvas.drawPath(path, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		List<Marker> markers;
		synchronized (map.markers) {
			markers = new ArrayList<Marker>(map.markers);
		}
		for (Marker m : markers) {
			if (m.getPosition() == null) {
				continue;
			}
			RectF r = iconRect(m);
			Bitmap icon = icon(m);
			if (icon != null) {
				canvas.drawBitmap(icon, null, r, paint);
			} else {
				paint.setColor(0xFFE53935);
				canvas.drawOval(r, paint);
			}
		}
		if (map.myLocation != null) {
			PointF s = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
			paint.setColor(Color.WHITE);
			canvas.drawCircle(s.x, s.y, 9 * density(), paint);
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(s.x, s.y, 6 * density(), paint);
		}
		drawInfoWindow(canvas, map.infoWindowMarker);
	}

	/** Draws each tile overlay's tiles for the whole zoom level nearest the camera's. */
	private void drawTiles(Canvas canvas) {
		List<TileOverlay> overlays;
		synchronized (map.tileOverlays) {
			overlays = new ArrayList<TileOverlay>(map.tileOverlays);
		}
		CameraPosition c = map.camera;
		int z = Math.round(c.zoom);
		int n = 1 << z;
		double size = MapMath.worldSize(c.zoom, density()) / n;
		double originX = getWidth() / 2.0 - MapMath.x(c.target.longitude) * n * size;
		double originY = getHeight() / 2.0 - MapMath.y(c.target.latitude) * n * size;
		int x0 = (int) Math.max(0, Math.floor(-originX / size)), x1 = (int) Math.min(n - 1, Math.floor((getWidth() - originX) / size));
		int y0 = (int) Math.max(0, Math.floor(-originY / size)), y1 = (int) Math.min(n - 1, Math.floor((getHeight() - originY) / size));
		for (TileOverlay overlay : overlays) {
			for (int x = x0; x <= x1; x++) {
				for (int y = y0; y <= y1; y++) {
					Bitmap tile = overlay.bitmap(x, y, z);
					if (tile != null) {
						float left = (float) (originX + x * size), top = (float) (originY + y * size);
						canvas.drawBitmap(tile, null, new RectF(left, top, (float) (left + size), (float) (top + size)), null);
					}
				}
			}
		}
	}

	private Bitmap icon(Marker m) {
		BitmapDescriptor d = m.getIcon();
		return d == null ? null : d.getBitmap(getContext());
	}

	/** Where the marker's icon (or a plain 16 dp dot) is drawn. */
	private RectF iconRect(Marker m) {
		PointF s = toScreen(m.getPosition());
		Bitmap icon = icon(m);
		float w = icon != null ? icon.getWidth() : 16 * density();
		float h = icon != null ? icon.getHeight() : 16 * density();
		float left = s.x - m.getAnchorU() * w, top = s.y - m.getAnchorV() * h;
		return new RectF(left, top, left + w, top + h);
	}

	/**
	 * Only the title is shown, while the real default info window also shows the marker's snippet.
	 */
	private void drawInfoWindow(Canvas canvas, Marker m) {
		infoRect.setEmpty();
		if (m == null || m.getPosition() == null) {
			return;
		}
		if (m.getTitle() == null) {
			return;
		}
		TextView text = new TextView(getContext());
		text.setTextColor(Color.BLACK);
		text.setText(m.getTitle());
		FrameLayout window = new FrameLayout(getContext());
		int pad = (int) (8 * density());
		window.setPadding(pad, pad, pad, pad);
		window.setBackgroundColor(Color.WHITE);
		window.addView(text);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		window.measure(unspecified, unspecified);
		window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		RectF icon = iconRect(m);
		float left = icon.centerX() - window.getMeasuredWidth() / 2f, top = icon.top - window.getMeasuredHeight();
		infoRect.set(left, top, left + window.getMeasuredWidth(), icon.top);
		canvas.save();
		canvas.translate(left, top);
		window.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		return true;
	}

	/**
	 * No pinch, rotate or tilt gestures are detected, so only a double tap zooms, unlike the real
	 * map.
	 */
	private class Gestures extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Marker shown = map.infoWindowMarker;
			if (shown != null && infoRect.contains(e.getX(), e.getY())) {
				if (map.infoWindowClickListener != null) {
					map.infoWindowClickListener.onInfoWindowClick(shown);
				}
				return true;
			}
			List<Marker> markers;
			synchronized (map.markers) {
				markers = new ArrayList<Marker>(map.markers);
			}
			for (int i = markers.size() - 1; i >= 0; i--) {
				Marker m = markers.get(i);
				if (m.getPosition() != null && iconRect(m).contains(e.getX(), e.getY())) {
					if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(m)) {
						m.showInfoWindow();
						// The camera jumps here, where the real default marker click animates the
						// camera to the marker.
						map.moveCamera(CameraUpdateFactory.newLatLng(m.getPosition()));
					}
					return true;
				}
			}
			if (shown != null) {
				shown.hideInfoWindow();
			}
			if (map.mapClickListener != null) {
				map.mapClickListener.onMapClick(fromScreen(e.getX(), e.getY()));
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (map.mapLongClickListener != null) {
				map.mapLongClickListener.onMapLongClick(fromScreen(e.getX(), e.getY()));
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			if (map.getUiSettings().scrollGestures) {
				map.moveCamera(CameraUpdateFactory.newLatLng(fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy)));
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (map.getUiSettings().zoomGestures) {
				map.moveCamera(CameraUpdateFactory.zoomIn());
			}
			return true;
		}
	}
}
