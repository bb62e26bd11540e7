// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.offlinemap.OfflineMapManager): lists the
// offline maps that the (stand-in) map server offers and downloads them one at a time into the
// app's files. Server contract:
//   GET http://203.0.113.10:8889/autobot/offlinemap/list.json (through AppConfig.resolve) ->
//   {"provinces":[{"name":"广东省","url":"<file URL>","cities":[{"name":"广州市","pinyin":"guangzhou","url":"<file URL>"}]}]}
//   GET <file URL> -> the map data (any bytes; Content-Length gives the progress).
// Listener statuses: 0 downloading (completed = percent), 4 finished, -1 failed.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.maps.AMapException;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OfflineMapManager {
	static final String LIST_URL = "http://203.0.113.10:8889/autobot/offlinemap/list.json";
	public static final int LOADING = 0, SUCCESS = 4, ERROR = -1;

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completed, String name);

		void onCheckUpdate(boolean hasNew, String name);

		void onRemove(boolean success, String name, String describe);
	}

	private final Context context;
	private final OfflineMapDownloadListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final File dir;
	private final List<OfflineMapProvince> provinces = new ArrayList<OfflineMapProvince>();
	private final List<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
	private final Thread loader;
	private final ExecutorService downloads = Executors.newSingleThreadExecutor();

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
		dir = new File(context.getFilesDir(), "amap/offlinemap");
		loader = new Thread(new Runnable() {
			@Override
			public void run() {
				loadList();
			}
		}, "offline map list");
		loader.start();
	}

	private void loadList() {
		try (InputStream in = HttpUtil.openStream(context, LIST_URL)) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body, -1, null);
			JSONArray ps = new JSONObject(body.toString("UTF-8")).getJSONArray("provinces");
			for (int i = 0; i < ps.length(); i++) {
				JSONObject p = ps.getJSONObject(i);
				provinces.add(new OfflineMapProvince(p.getString("name"), p.optString("url")));
				JSONArray cs = p.optJSONArray("cities");
				for (int j = 0; cs != null && j < cs.length(); j++) {
					JSONObject c = cs.getJSONObject(j);
					cities.add(new OfflineMapCity(c.getString("name"), c.getString("pinyin"), c.optString("url")));
				}
			}
		} catch (IOException | JSONException e) {
			Log.w("OfflineMapManager", "no offline map list: " + e);
		}
	}

	/** Waits (at most 15 s) for the list the constructor asked for. */
	private void awaitList() {
		try {
			loader.join(15000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public ArrayList<OfflineMapCity> getOfflineMapCityList() {
		awaitList();
		return new ArrayList<OfflineMapCity>(cities);
	}

	public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
		awaitList();
		return new ArrayList<OfflineMapProvince>(provinces);
	}

	public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
		ArrayList<OfflineMapCity> done = new ArrayList<OfflineMapCity>();
		for (OfflineMapCity c : getOfflineMapCityList()) {
			if (file(c.city).exists()) {
				done.add(c);
			}
		}
		return done;
	}

	public ArrayList<OfflineMapProvince> getDownloadOfflineMapProvinceList() {
		ArrayList<OfflineMapProvince> done = new ArrayList<OfflineMapProvince>();
		for (OfflineMapProvince p : getOfflineMapProvinceList()) {
			if (file(p.provinceName).exists()) {
				done.add(p);
			}
		}
		return done;
	}

	public void downloadByCityName(String name) throws AMapException {
		for (OfflineMapCity c : getOfflineMapCityList()) {
			if (c.city.equals(name)) {
				download(c.city, c.url);
				return;
			}
		}
		throw new AMapException("no offline map for city " + name);
	}

	public void downloadByProvinceName(String name) throws AMapException {
		for (OfflineMapProvince p : getOfflineMapProvinceList()) {
			if (p.provinceName.equals(name)) {
				download(p.provinceName, p.url);
				return;
			}
		}
		throw new AMapException("no offline map for province " + name);
	}

	public void remove(final String name) {
		final boolean removed = file(name).delete();
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onRemove(removed, name, removed ? "" : "not downloaded");
			}
		});
	}

	private File file(String name) {
		return new File(dir, name + ".dat");
	}

	/**
	 * Downloads queue on one worker and cannot be paused or stopped here, while AMap's manager has
	 * pause and stop calls for a running download.
	 */
	private void download(final String name, final String url) {
		downloads.execute(new Runnable() {
			@Override
			public void run() {
				File part = new File(dir, name + ".part");
				try {
					dir.mkdirs();
					URLConnection connection = new URL(AppConfig.resolve(url)).openConnection();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
						copy(in, out, connection.getContentLength(), name);
					}
					if (!part.renameTo(file(name))) {
						throw new IOException("cannot store " + name);
					}
					report(SUCCESS, 100, name);
				} catch (IOException e) {
					part.delete();
					report(ERROR, 0, name);
				}
			}
		});
	}

	/** Copies the stream; with a name, reports each new percent of the given length. */
	private void copy(InputStream in, OutputStream out, long length, String name) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int percent = -1;
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
			done += n;
			if (name != null && length > 0 && done * 100 / length != percent) {
				percent = (int) (done * 100 / length);
				report(LOADING, percent, name);
			}
		}
	}

	private void report(final int status, final int completed, final String name) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onDownload(status, completed, name);
			}
		});
	}
}
