/*
 * Draws a recorded track on an AMap or Google map as speed-coloured lines. The points are cut into
 * segments wherever the spread of speeds in the current run grows too large, and each segment is
 * coloured by its trimmed mean speed. On AMap, slow stretches of enough length also get a speed
 * label. The AMap path runs on a thread started by drawTrack and only collects options in
 * thread-local lists, while the Google path adds polylines directly. Both paths share the static
 * context, mode switch and point limit.
 */
package com.quademex.autobot.util;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.TrackPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrackRenderer {

	/**
	 * Set by drawTrack and used to inflate the speed labels, so drawTrack must run before any AMap
	 * segment is built.
	 */
	static Context context;
	/**
	 * Hash of the last Google map given a tile overlay; a map with a different hash gets a new
	 * one.
	 */
	static int lastMapHash = 0;
	/**
	 * True for tracks of at most maxPoints points (400 is simplified, 401 is not); mid-speed
	 * segments are then drawn as many three-point lines, each coloured separately.
	 */
	static boolean simplifiedMode = false;
	static int maxPoints = 400;
	/**
	 * Filled by addAmapSegment on the current thread; that thread must set them first, or get
	 * returns null.
	 */
	static ThreadLocal<List<PolylineOptions>> polylineQueue = 
			new ThreadLocal<List<PolylineOptions>>();
	static ThreadLocal<List<MarkerOptions>> markerQueue = 
			new ThreadLocal<List<MarkerOptions>>();
	static List<MarkerOptions> markerList = new ArrayList<MarkerOptions>();
	static int pendingCount = 0;
	static Object renderLock = new Object();
	static List<Integer> renderedHashes = new ArrayList<Integer>();
	
	/**
	 * 渲染轨迹数据
	 */
	public static void drawTrack(Context context, AMap map, ArrayList<TrackPoint> points) {
		// new Handler() binds to the calling thread's Looper, so drawTrack must be called from a
		// thread that has one, and the options are posted back there.
		Handler handler = new Handler();	// run UI updates in main thread
		TrackRenderer.context = context;	// passing context for resources
		
		// return if already rendered
		synchronized (renderedHashes) {
			// The hash is stored before the render starts, so a later call with a list of equal
			// hash returns at once, even while the first render is still running.
			int hash = points.hashCode();
			if (renderedHashes.contains(hash))
				return;
			renderedHashes.add(hash);	
		}
		
		synchronized (renderLock) {
			pendingCount++;
		}
		new Thread(new RenderTask(map, points, handler)).start();
	}
	
	static void drawTrackAmap(AMap map, ArrayList<TrackPoint> points) {
		int pos = 0;
		int total = points.size();
		if (total > maxPoints)
			simplifiedMode = false;
		else
			simplifiedMode = true;

		map.setMapType(3);
		boolean dashLine = false;
		List<Double> speeds = new ArrayList<Double>();
		List<LatLng> latLngs = new ArrayList<LatLng>();
		// 轨迹绘制
		while (pos < total) {
			for (int i = pos; i < total; i++) {
				dashLine = false;
				TrackPoint p = points.get(i);
				latLngs.add(new LatLng(p.getLat(), p.getLng()));
				speeds.add(p.getSpeed());
				if (i - pos > 4) {
					double[] meanAndStd = meanAndStdDev(speeds);
					if (meanAndStd[1] > 0.7) {
						// 断层,且点击数量大于5个;
						dashLine = true;
						// 画之前的数据
						addAmapSegment(map, speeds, latLngs);

						speeds = new ArrayList<Double>();
						latLngs = new ArrayList<LatLng>();

						// Restarting three points back makes the next run share its first three
						// points with the one just drawn, so the lines join. Since the earliest
						// cut is at pos + 5, pos advances by at least 3 and the loop ends.
						pos = i - 2;
						break;
					}
				}
			}
			if (!dashLine)
				break;
		}

		// 画剩下的数据
		if (speeds.size() > 0) {
			// Draws the last run, e.g. the three shared points left when the final cut falls on
			// the last point; an empty track never reaches this.
			addAmapSegment(map, speeds, latLngs);
			new ArrayList<Double>();
			new ArrayList<LatLng>();
		}
	}
	
	/**
	 * Same segmentation as drawTrackAmap, but lines go straight onto the GoogleMap, so this must
	 * run on the map's main thread.
	 */
	public static void drawTrackGoogle(GoogleMap map, ArrayList<TrackPoint> points) {
		int pos = 0;
		int total = points.size();
		if (total > maxPoints)
			simplifiedMode = false;
		else
			simplifiedMode = true;

		// The overlay is added once per map hash; the map's own tiles are then switched off so
		// only the overlay shows under the track.
		if (lastMapHash != map.hashCode()) {
            lastMapHash = map.hashCode();
	        TileOverlayOptions mOptions = new TileOverlayOptions();
			mOptions.tileProvider(new OverlayTileProvider());
			map.addTileOverlay(mOptions).setZIndex(10);
		}
		
		map.setMapType(GoogleMap.MAP_TYPE_NONE);
		boolean dashLine = false;
		List<Double> speeds = new ArrayList<Double>();
		List<com.google.android.gms.maps.model.LatLng> latLngs = new ArrayList<com.google.android.gms.maps.model.LatLng>();
		// 轨迹绘制
		while (pos < total) {
			for (int i = pos; i < total; i++) {
				dashLine = false;
				TrackPoint p = points.get(i);
				latLngs.add(new com.google.android.gms.maps.model.LatLng(p.getLat(), p.getLng()));
				speeds.add(p.getSpeed());
				if (i - pos > 4) {
					double[] meanAndStd = meanAndStdDev(speeds);
					if (meanAndStd[1] > 0.7) {
						// 断层,且点击数量大于5个;
						dashLine = true;
						// 画之前的数据
						addGoogleSegment(map, speeds, latLngs);

						speeds = new ArrayList<Double>();
						latLngs = new ArrayList<com.google.android.gms.maps.model.LatLng>();

						pos = i - 2;
						break;
					}
				}
			}
			if (!dashLine)
				break;
		}

		// 画剩下的数据
		if (speeds.size() > 0) {
			addGoogleSegment(map, speeds, latLngs);
		}
	}

	private static void addAmapSegment(AMap map, List<Double> speeds, List<LatLng> points) {
		PolylineOptions lineOptions = new PolylineOptions();
		lineOptions.geodesic(true);
		lineOptions.width(18);
		double s = trimmedMeanSpeed(speeds);
		float dist = totalDistance(points);
		// A label needs more than five points, a trimmed mean below 20 and a path over 30 metres;
		// it sits at the middle point, e.g. index 3 of 7.
		if (points.size() > 5 && s < 20 && dist > 30) {
			MarkerOptions mOptions = new MarkerOptions();
			View markerView = View.inflate(context, R.layout.view_speed_in_map, null);
			TextView tv = (TextView) markerView.findViewById(R.id.tv_speed);
			tv.setText(String.format("%.0f", s) + "km/h");
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);
			mOptions.position(points.get(points.size() / 2)).icon(bitmap);
			markerQueue.get().add(mOptions);
		}

		if (s > 10 && s < 45) {
			if (simplifiedMode) {
				// One line per overlapping triple, coloured by the mean of its three speeds: 6
				// points give 4 lines, and fewer than 3 points give none.
				for (int i = 0; i < points.size() - 2; i++) {
					lineOptions.add(points.get(i));
					lineOptions.add(points.get(i + 1));
					lineOptions.add(points.get(i + 2));
					int spdColor = speedColor((speeds.get(i) + speeds.get(i + 1) + speeds.get(i + 2)) / 3.0);
					lineOptions.color(spdColor);
					polylineQueue.get().add(lineOptions);
					// new polyline
					lineOptions = new PolylineOptions();
					lineOptions.geodesic(true);
					lineOptions.width(18);
				}
			} else {
				lineOptions.addAll(points);
				lineOptions.color(speedColor(s));
				polylineQueue.get().add(lineOptions);
				// new (empty) polyline
				lineOptions = new PolylineOptions();
				lineOptions.geodesic(true);
				lineOptions.width(18);
			}
		} else {
			// Trimmed means of 10 or less, or 45 or more, give one line in a single colour.
			lineOptions.addAll(points);
			lineOptions.color(speedColor(s));
			polylineQueue.get().add(lineOptions);
		}
	}
	
	private static void addGoogleSegment(GoogleMap map, List<Double> speeds, List<com.google.android.gms.maps.model.LatLng> points) {
		com.google.android.gms.maps.model.PolylineOptions lineOptions = new com.google.android.gms.maps.model.PolylineOptions();
		lineOptions.geodesic(true);
		lineOptions.width(18);
		double s = trimmedMeanSpeed(speeds);
		if (s > 10 && s < 45) {
			if (simplifiedMode) {
				for (int i = 0; i < points.size() - 2; i++) {
					lineOptions.add(points.get(i));
					lineOptions.add(points.get(i + 1));
					lineOptions.add(points.get(i + 2));
					int spdColor = speedColor((speeds.get(i) + speeds.get(i + 1) + speeds.get(i + 2)) / 3.0);
					lineOptions.color(spdColor);
					// Mid-speed lines use z-index 100000 and the others 1000, so mid-speed lines
					// lie above the others.
					map.addPolyline(lineOptions).setZIndex(100000);
					// new polyline
					lineOptions = new com.google.android.gms.maps.model.PolylineOptions();
					lineOptions.geodesic(true);
					lineOptions.width(18);
				}
			} else {
				lineOptions.addAll(points);
				lineOptions.color(speedColor(s));
				map.addPolyline(lineOptions).setZIndex(100000);
				// new (empty) polyline
				lineOptions = new com.google.android.gms.maps.model.PolylineOptions();
				lineOptions.geodesic(true);
				lineOptions.width(18);
			}
		} else {
			lineOptions.addAll(points);
			lineOptions.color(speedColor(s));
			map.addPolyline(lineOptions).setZIndex(1000);
		}
	}

	
	/**
	 * Speeds up to 10 give the first colour and speeds above 45 the second; in between, each HSV
	 * component moves linearly, e.g. 27.5 lies halfway since (27.5 - 10) / 35 = 0.5.
	 */
	private static int speedColor(double speed) {
		int a1Color = 0xFFF04F26, a2Color = 0xFFD3F527;
		float[] a1 = new float[3], a2 = new float[3], newA = new float[3];
		Color.colorToHSV(a1Color, a1);
		Color.colorToHSV(a2Color, a2);
		int color = a1Color;	// also applies to if (speed <= 10.0d)
		if (speed <= 10.0d) {								// a1
		} else if (speed > 45.0d) {							// a2
			color = a2Color;
		} else {
			for (int i = 0; i < newA.length; i++) {
				newA[i] = (float) (a1[i] - ((a1[i] - a2[i]) * (speed - 10.0d) / 35.0d));
			}
			color = Color.HSVToColor(newA);
		}
		return color;
	}

	/**
	 * 计算点数据的总长
	 * 
	 * @return 长度，单位 m
	 */
	private static float totalDistance(List<LatLng> points) {
		// Sums the distances between consecutive points in metres, taken from results[0] of
		// Location.distanceBetween; fewer than two points give 0.
		if (points.size() < 2)
			return 0.0f;
		float distance = 0.0f;
		for (int i = 0; i < points.size() - 1; ++i) {
			float[] results = new float[5];
			Location.distanceBetween(points.get(i).latitude,
					points.get(i).longitude, points.get(i + 1).latitude,
					points.get(i + 1).longitude, results);
			distance += results[0];
		}
		return distance;
	}

	/**
	 * 去掉最大值和最小值后计算平均速度
	 */
	private static double trimmedMeanSpeed(List<Double> list) {
		List<Double> temp = new ArrayList<Double>(list);
		Collections.sort(temp);
		// With three or more values the smallest and largest are dropped: 5, 40, 20, 30 sorts to
		// 5, 20, 30, 40 and averages 20 and 30 to 25. One or two values are averaged as they are.
		if (list.size() >= 3) {
			temp.remove(temp.size() - 1);
			temp.remove(0);
		}
		double sum = 0.0d;
		for (int i = 0; i < temp.size(); i++)
			sum += temp.get(i);
		return sum / temp.size();
	}

	private static double[] meanAndStdDev(List<Double> numbers) {
		List<Double> data = new ArrayList<Double>();
		
		double mean_est = mean(numbers);
		double std_dev_est = stdDev(numbers, mean_est);
		for (int i = 0; i < numbers.size(); i++) {
			data.add(i, (numbers.get(i) - mean_est) / std_dev_est);
		}
		// Callers read only element 1, the standard deviation.
		return new double[]{mean_est, std_dev_est};
	}

	private static double mean(List<Double> values) {
		double sum = 0.0d;
		for (Double d : values)
			sum += d;
		return sum / values.size();
	}

	private static double stdDev(List<Double> values, double mean) {
		double standard_deviation = 0.0d;
		for (Double d : values)
			standard_deviation += (d - mean) * (d - mean);
		// The sample standard deviation. Example: speeds 10 and 20 give 50/1 = 50, whose root is
		// 7.07.
		standard_deviation /= values.size() - 1;
		return Math.sqrt(standard_deviation);
	}
}
