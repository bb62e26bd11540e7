// Stand-in for libedog.so, the native library of the TeldeTec speed-camera engine behind the JNI
// class com.teldetec.edog.NativeMachine: the same functions, written in Java, answering from a
// camera data file (the app's asset Camera05.bin, plus a downloaded add-data file in the same
// format). NativeMachine's methods call these in place of the library.
package com.teldetec.edog;

import android.util.Log;

import com.teldetec.edog.bean.DogInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data file: a first line "EDOG version", then one camera a line
 * "index,longitude,latitude,type,limit,direction" (degrees, km/h, -1 for both ways); lines
 * starting with '#' are comments.
 * <p>
 * DogDealGps takes a fix (longitude and latitude in millionths of a degree, speed in m/s,
 * heading in degrees). The nearest camera within 1000 m that watches the car's direction and lies
 * ahead (when the car moves) is reported by GetDogInfo with its distance in metres and its limit
 * in tens of km/h; once the car comes within 20 m of it or has passed it, it is reported once
 * more with distance 0 and is not reported again until the car has left its range.
 */
public class LibEdog {
	private static final String TAG = "EDogEngine";

	/** Returned when the data file can't be read. */
	public static final int ERROR_NO_FILE = -1;
	/** Returned when the data file has no "EDOG version" header or a bad line. */
	public static final int ERROR_BAD_DATA = -2;

	private static final double ALERT_RANGE = 1000;
	private static final double PASS_RANGE = 20;
	private static final double DIRECTION_TOLERANCE = 45;
	private static final double AHEAD_TOLERANCE = 90;
	private static final float MOVING_SPEED = 0.5f;

	private static class Camera {
		int index;
		double longitude;
		double latitude;
		int type;
		int limit;
		int direction;
	}

	private static List<Camera> baseData = new ArrayList<Camera>();
	private static List<Camera> addData = new ArrayList<Camera>();
	private static Camera alerting;
	private static final Set<Integer> passed = new HashSet<Integer>();
	private static DogInfo dogInfo = new DogInfo();

	//!InitBaiseData: loads the base data; returns its version, or an error code
	public static synchronized int InitBaiseData(String strDataFileSpec) {
		List<Camera> cameras = new ArrayList<Camera>();
		int version = load(strDataFileSpec, cameras);
		if (version > 0) {
			baseData = cameras;
		}
		return version;
	}

	//!CloseBaiseData: unloads the base data
	public static synchronized int CloseBaiseData() {
		baseData = new ArrayList<Camera>();
		reset();
		return 0;
	}

	//!InitAddData: loads (or replaces) the add data; returns its version, or an error code
	public static synchronized int InitAddData(String strDataFileSpec) {
		List<Camera> cameras = new ArrayList<Camera>();
		int version = load(strDataFileSpec, cameras);
		if (version > 0) {
			addData = cameras;
		}
		return version;
	}

	//!CloseAddData: unloads the add data
	public static synchronized int CloseAddData() {
		addData = new ArrayList<Camera>();
		reset();
		return 0;
	}

	//!GetDogInfo: the alert found by the last DogDealGps (all fields -1 when there is none)
	public static synchronized DogInfo GetDogInfo() {
		DogInfo info = new DogInfo();
		info.cameratype = dogInfo.cameratype;
		info.safetype = dogInfo.safetype;
		info.speedlimit = dogInfo.speedlimit;
		info.distance = dogInfo.distance;
		info.dataindex = dogInfo.dataindex;
		return info;
	}

	//!DogDealGps: looks up the alert for a fix (status 5 = fixed)
	public static synchronized void DogDealGps(int iStatus, int iLongiture, int iLatitude, float fSpeed, float fHeader) {
		dogInfo = new DogInfo();
		if (iStatus != 5) {
			return;
		}
		double lon = iLongiture / 1000000.0;
		double lat = iLatitude / 1000000.0;
		boolean moving = fSpeed > MOVING_SPEED;

		Map<Integer, Camera> cameras = new LinkedHashMap<Integer, Camera>();
		for (Camera c : baseData) {
			cameras.put(c.index, c);
		}
		for (Camera c : addData) {
			cameras.put(c.index, c);
		}

		// A camera left behind out of range can be announced again.
		for (Camera c : cameras.values()) {
			if (passed.contains(c.index) && distance(lat, lon, c.latitude, c.longitude) > ALERT_RANGE) {
				passed.remove(c.index);
			}
		}

		if (alerting != null) {
			Camera c = cameras.get(alerting.index);
			if (c == null) {
				alerting = null;
			} else {
				double d = distance(lat, lon, c.latitude, c.longitude);
				boolean ahead = !moving || angle(fHeader, bearing(lat, lon, c.latitude, c.longitude)) <= AHEAD_TOLERANCE;
				if (d <= PASS_RANGE || !ahead) {
					report(c, 0);
					passed.add(c.index);
					alerting = null;
					return;
				}
				if (d <= ALERT_RANGE) {
					report(c, d);
					return;
				}
				alerting = null;
			}
		}

		Camera nearest = null;
		double nearestDistance = 0;
		for (Camera c : cameras.values()) {
			if (passed.contains(c.index)) {
				continue;
			}
			double d = distance(lat, lon, c.latitude, c.longitude);
			if (d > ALERT_RANGE || d <= PASS_RANGE) {
				continue;
			}
			if (c.direction >= 0 && angle(fHeader, c.direction) > DIRECTION_TOLERANCE) {
				continue;
			}
			if (moving && angle(fHeader, bearing(lat, lon, c.latitude, c.longitude)) > AHEAD_TOLERANCE) {
				continue;
			}
			if (nearest == null || d < nearestDistance) {
				nearest = c;
				nearestDistance = d;
			}
		}
		if (nearest != null) {
			alerting = nearest;
			report(nearest, nearestDistance);
		}
	}

	private static void report(Camera c, double distance) {
		dogInfo = new DogInfo();
		if (c.type < 25) {
			dogInfo.cameratype = c.type;
		} else {
			dogInfo.safetype = c.type;
		}
		dogInfo.speedlimit = c.limit > 0 ? c.limit / 10 : -1;
		dogInfo.distance = (int) Math.round(distance);
		dogInfo.dataindex = c.index;
	}

	private static void reset() {
		alerting = null;
		passed.clear();
		dogInfo = new DogInfo();
	}

	/** Reads a data file into cameras; returns its version, or an error code. */
	private static int load(String path, List<Camera> cameras) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			String header = reader.readLine();
			if (header == null || !header.trim().startsWith("EDOG ")) {
				return ERROR_BAD_DATA;
			}
			int version = Integer.parseInt(header.trim().substring(5).trim());
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split(",");
				if (f.length < 6) {
					return ERROR_BAD_DATA;
				}
				Camera c = new Camera();
				c.index = Integer.parseInt(f[0].trim());
				c.longitude = Double.parseDouble(f[1].trim());
				c.latitude = Double.parseDouble(f[2].trim());
				c.type = Integer.parseInt(f[3].trim());
				c.limit = Integer.parseInt(f[4].trim());
				c.direction = Integer.parseInt(f[5].trim());
				cameras.add(c);
			}
			Log.i(TAG, "loaded " + cameras.size() + " cameras, version " + version + " from " + path);
			return version;
		} catch (NumberFormatException e) {
			return ERROR_BAD_DATA;
		} catch (IOException e) {
			return ERROR_NO_FILE;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Metres between two points (haversine). */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Initial bearing in degrees (0 north, 90 east) from the first point to the second. */
	private static double bearing(double lat1, double lon1, double lat2, double lon2) {
		double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
		double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				- Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	/** The difference of two headings, 0..180 degrees. */
	private static double angle(double a, double b) {
		double d = Math.abs(a - b) % 360;
		return d > 180 ? 360 - d : d;
	}
}
