/*
 * Drives a camera over HTTP: the buildXxxUrl methods assemble Config.cgi requests against the
 * current static ip, and the Observable methods send such URLs through openStream and map the
 * reply with a mapper object. Several setters also record the chosen value in CameraSettings while
 * building the URL, before any request runs. start() installs a listener and a PollThread, and
 * scheduleRetry() fires a RetryAction after a delay. The file methods list, download and sync
 * files, and every download is written to disk through saveStream.
 */
package com.quademex.ait.camera;

import android.util.Log;

import com.quademex.ait.camera.model.FileEntry;
import com.quademex.ait.camera.model.FileListResult;
import com.quademex.camera.core.config.CameraSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class CameraAit {
	static final String TAG = CameraAit.class.getName();
	public static String ip = "192.72.1.1";
	public static String backupIp = "192.72.1.1";
	public static String ssid = "AutoBot_DVR_AIT";
	public static String password = "1234567890";
	static CameraListener listener;
	static PollThread pollThread;
	private static Boolean reconnecting = false;
	/**
	 * Counts scheduleRetry() calls since the last start(). Only start() resets it.
	 */
	static int retryCount = 0;

	/**
	 * URL builders read ip at call time, so a change affects only URLs built afterwards; URL
	 * objects that already exist keep the old host.
	 */
	public static void setIp(String ip) {
		CameraAit.ip = ip;
	}

	public static CameraAit$LogLevel logLevel = CameraAit$LogLevel.verbose;
	public static ExecutorService singleThreadExecutor = Executors
			.newSingleThreadExecutor();
	public static ExecutorService fixedThreadExecutor = Executors
			.newFixedThreadPool(3);

	/**
	 * Only the value is URL-encoded as UTF-8, and name is sent as is. Example: ("Video", "record")
	 * gives "property=Video&value=record". On an encoding failure the method returns null, which
	 * joinParams then drops.
	 */
	private static String encodeProperty(String name, String value) {
		String ret = null;
		try {
			ret = "property=" + name + "&value="
					+ URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static String buildPropertyKey(String name) {
		return "property=" + name;
	}

	/**
	 * Prefixes every non-null entry with "&" so the result can follow "?action=..." directly.
	 * Example: ["property=A", null, "property=B"] gives "&property=A&property=B", and an empty
	 * array gives "".
	 */
	private static String joinParams(String[] params) {
		String ret = "";
		for (String param : params) {
			if (param == null) {
				continue;
			}
			ret = ret + "&" + param;
		}
		return ret;
	}

	private static URL buildUrl(String path, String action, String params) {
		URL url = null;
		try {
			url = new URL("http://" + ip + path + "?action=" + action + params);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}

	public static URL buildNetworkModeUrl(boolean sta) {
		return buildUrl("/cgi-bin/Config.cgi",
				"set",
				joinParams(new String[] { encodeProperty("Net.Dev.1.Type",
						sta ? "STA" : "AP") }));
	}

	public static URL buildResetNetworkUrl() {
		return buildUrl("/cgi-bin/Config.cgi", "set",
				joinParams(new String[] { encodeProperty("Net", "reset") }));
	}

	public static URL buildSetWifiApUrl(String ssid, String password) {
		return buildUrl("/cgi-bin/Config.cgi", "set", joinParams(new String[] {
				encodeProperty("Net.WIFI_AP.SSID", ssid),
				encodeProperty("Net.WIFI_AP.CryptoKey", password) }));
	}

	/**
	 * Writes to station slot AP.2, the same slot that buildGetWifiUrl reads back.
	 */
	public static URL buildSetWifiStaUrl(String ssid, String password) {
		return buildUrl("/cgi-bin/Config.cgi", "set", joinParams(new String[] {
				encodeProperty("Net.WIFI_STA.AP.2.SSID", ssid),
				encodeProperty("Net.WIFI_STA.AP.2.CryptoKey", password) }));
	}

	public static URL buildGetPreviewStatusUrl() {
		return buildUrl(
				"/cgi-bin/Config.cgi",
				"get",
				joinParams(new String[] { buildPropertyKey("Camera.Preview.MJPEG.status.*") }));
	}

	public static Observable<Boolean> queryPreviewStatus() {
		return openStream(buildGetPreviewStatusUrl()).map(
				new PreviewStatusMapper());
	}

	public static URL buildRecordUrl() {
		return buildUrl("/cgi-bin/Config.cgi", "set",
				joinParams(new String[] { encodeProperty("Video", "record") }));
	}

	public static Observable<Boolean> startRecord() {
		return openStream(buildRecordUrl()).map(new RecordResultMapper());
	}

	/**
	 * Uses the device's default zone and locale, and each field is followed by "$", which
	 * URLEncoder sends as %24. CameraSettings.timeSettings is overwritten with the same string
	 * whether or not the request is ever sent.
	 */
	public static URL buildSetTimeUrl() {
		Calendar now = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss$");
		String timestamp = format.format(now.getTime());
		CameraSettings.timeSettings = timestamp;
		return buildUrl("/cgi-bin/Config.cgi",
				"set",
				joinParams(new String[] { encodeProperty("TimeSettings",
						CameraSettings.timeSettings) }));
	}

	public static URL buildCaptureUrl() {
		return buildUrl("/cgi-bin/Config.cgi", "set",
				joinParams(new String[] { encodeProperty("Video", "capture") }));
	}

	public static Observable<Boolean> capture() {
		return openStream(buildCaptureUrl()).map(new CaptureResultMapper());
	}

	public static URL buildSwitchToApUrl() {
		return buildUrl(
				"/cgi-bin/Config.cgi",
				"set",
				joinParams(new String[] {
						encodeProperty("Net.Dev.1.Type", "AP"),
						encodeProperty("Net", "reset") }));
	}

	public static URL buildFactoryResetUrl() {
		return buildUrl("/cgi-bin/Config.cgi", "set",
				joinParams(new String[] { encodeProperty("FactoryReset", "Camera") }));
	}

	public static URL buildGetSdStatusUrl() {
		return buildUrl(
				"/cgi-bin/Config.cgi",
				"get",
				joinParams(new String[] { buildPropertyKey("Camera.Menu.SDIsExist") }));
	}

	public static Observable<Boolean> checkSdCard() {
		return openStream(buildGetSdStatusUrl()).map(new SdStatusMapper());
	}

	public static URL buildMuteUrl() {
		return buildUrl("/cgi-bin/Config.cgi", "set",
				joinParams(new String[] { encodeProperty("Video", "mute") }));
	}

	public static URL buildGetParkModeUrl() {
		return buildUrl(
				"/cgi-bin/Config.cgi",
				"get",
				joinParams(new String[] { buildPropertyKey("Camera.Menu.ParkMode") }));
	}

	public static URL buildSetParkModeUrl(String parkMode) {
		return buildUrl(
				"/cgi-bin/Config.cgi",
				"set",
				joinParams(new String[] { encodeProperty("ParkMode", parkMode) }));
	}

	public static URL buildGetEdogUrl() {
		return buildUrl("/cgi-bin/Config.cgi", "get",
				joinParams(new String[] { buildPropertyKey("Camera.Menu.Edog") }));
	}

	public static URL buildSetEdogUrl(String edog) {
		return buildUrl("/cgi-bin/Config.cgi", "set",
				joinParams(new String[] { encodeProperty("Edog", edog) }));
	}

	/**
	 * A non-null param overrides videoRes and is sent verbatim. Otherwise indices 0 to 3 map to
	 * the listed modes, and any other index falls back to 1080P30fps. Example: (2, null) stores
	 * and sends Videores=720P60fps. CameraSettings.videoRes changes here, before the camera has
	 * accepted anything.
	 */
	public static URL buildSetVideoResUrl(int videoRes, String param) {

		String videoResOption = "1080P30fps";

		if (param == null) {

			switch (videoRes) {
			case 0:
				videoResOption = "1080P30fps";
				break;
			case 1:
				videoResOption = "720P30fps";
				break;
			case 2:
				videoResOption = "720P60fps";
				break;
			case 3:
				videoResOption = "VGA";
				break;
			default:
				videoResOption = "1080P30fps";
				break;
			}

			CameraSettings.videoRes = videoResOption;

		} else {
			CameraSettings.videoRes = param;
			videoResOption = CameraSettings.videoRes;

		}
		return buildUrl("/cgi-bin/Config.cgi",
				"set",
				joinParams(new String[] { encodeProperty("Videores",
						videoResOption) }));
	}

	/**
	 * Follows the same pattern as buildSetVideoResUrl: param wins; otherwise indices 0 to 7 run
	 * from 14MP down to VGA, and out-of-range indices give 5MP. Example: (6, null) stores and
	 * sends 1.2MP.
	 */
	public static URL buildSetImageResUrl(int imageRes, String param) {

		String imageResOption = "5MP";

		if (param == null) {

			switch (imageRes) {
			case 0:
				imageResOption = "14MP";
				break;
			case 1:
				imageResOption = "12MP";
				break;
			case 2:
				imageResOption = "8MP";
				break;
			case 3:
				imageResOption = "5MP";
				break;
			case 4:
				imageResOption = "3MP";
				break;
			case 5:
				imageResOption = "2MP";
				break;
			case 6:
				imageResOption = "1.2MP";
				break;
			case 7:
				imageResOption = "VGA";
				break;
			default:
				imageResOption = "5MP";
				break;
			}
			CameraSettings.imageRes = imageResOption;

		} else {

			CameraSettings.imageRes = param;
			imageResOption = CameraSettings.imageRes;

		}
		return buildUrl("/cgi-bin/Config.cgi",
				"set",
				joinParams(new String[] { encodeProperty("Imageres",
						imageResOption) }));
	}

	/**
	 * Index 6 is EV0, the middle of the 0 to 12 range. Lower indices select the EVN options,
	 * higher indices the EVP options, and out-of-range values fall back to EV0. The chosen string
	 * is also stored in CameraSettings.exposure.
	 */
	public static URL buildSetExposureUrl(int exposureNumber) {
		String exposureOption = "EV0";
		switch (exposureNumber) {
		case 0:
			exposureOption = "EVN200";
			break;
		case 1:
			exposureOption = "EVN167";
			break;
		case 2:
			exposureOption = "EVN133";
			break;
		case 3:
			exposureOption = "EVN100";
			break;
		case 4:
			exposureOption = "EVN067";
			break;
		case 5:
			exposureOption = "EVN033";
			break;
		case 6:
			exposureOption = "EV0";
			break;
		case 7:
			exposureOption = "EVP033";
			break;
		case 8:
			exposureOption = "EVP067";
			break;
		case 9:
			exposureOption = "EVP100";
			break;
		case 10:
			exposureOption = "EVP133";
			break;
		case 11:
			exposureOption = "EVP167";
			break;
		case 12:
			exposureOption = "EVP200";
			break;
		default:
			exposureOption = "EV0";
			break;
		}
		CameraSettings.exposure = exposureOption;
		return buildUrl("/cgi-bin/Config.cgi",
				"set",
				joinParams(new String[] { encodeProperty("Exposure",
						exposureOption) }));
	}

	/**
	 * param overrides gSensorIndex; otherwise indices 0 to 3 map to Off, Low, Middle and High, and
	 * any other index maps to Off.
	 */
	public static URL buildSetGSensorUrl(int gSensorIndex, String param) {

		String gSensorOption = "4";

		if (param == null) {

			switch (gSensorIndex) {
			case 0:
				gSensorOption = "Off";
				break;
			case 1:
				gSensorOption = "Low";
				break;
			case 2:
				gSensorOption = "Middle";
				break;
			case 3:
				gSensorOption = "High";
				break;
			default:
				gSensorOption = "Off";
				break;
			}
			CameraSettings.gSensor = gSensorOption;
		} else {
			CameraSettings.gSensor = param;
			gSensorOption = CameraSettings.gSensor;
		}
		return buildUrl("/cgi-bin/Config.cgi",
				"set",
				joinParams(new String[] { encodeProperty("GSensor",
						gSensorOption) }));
	}

	/**
	 * The replacement "\\$" is a literal dollar sign in regex replacement syntax, so
	 * "/SD/Normal/a.MP4" becomes "$SD$Normal$a.MP4". path must be non-null.
	 */
	public static URL buildDeleteUrl(String path) {
		return buildUrl("/cgi-bin/Config.cgi", "del",
				joinParams(new String[] { buildPropertyKey(path.replaceAll("/",
						"\\$")) }));
	}

	public static URL buildGetWifiUrl() {
		return buildUrl("/cgi-bin/Config.cgi", "get", joinParams(new String[] {
				buildPropertyKey("Net.WIFI_AP.SSID"),
				buildPropertyKey("Net.WIFI_AP.CryptoKey"),
				buildPropertyKey("Net.WIFI_STA.AP.2.SSID"),
				buildPropertyKey("Net.WIFI_STA.AP.2.CryptoKey") }));
	}

	public static URL buildGetRtspUrl() {
		return buildUrl(
				"/cgi-bin/Config.cgi",
				"get",
				joinParams(new String[] { buildPropertyKey("Camera.Preview.RTSP.av") }));
	}

	public static URL buildGetMenuUrl() {
		return buildUrl(
				"/cgi-bin/Config.cgi",
				"get",
				joinParams(new String[] { buildPropertyKey("Camera.Menu.*") }));
	}

	public static Observable<String> getMenu() {
		return openStream(buildGetMenuUrl()).map(new MenuMapper());
	}

	/**
	 * A null listener is ignored and no state changes. Otherwise the retry state is reset and the
	 * listener replaced. A PollThread is started only when none exists or the previous one has
	 * finished, so calls made while one runs just swap the listener.
	 */
	public static void start(CameraListener l) {
		if (l == null)
			return;

		reconnecting = false;
		retryCount = 0;
		listener = l;
		if (pollThread == null) {
			pollThread = new PollThread();
			pollThread.start();
		} else if (!pollThread.isAlive()) {
			pollThread = new PollThread();
			pollThread.start();
		}
	}

	// Retries at most five times, each ten seconds after the call.
	static void scheduleRetry() {
		// The count rises before the check, so calls one to five schedule a RetryAction and later
		// calls only raise the count. delay runs that action on RxJava's computation scheduler,
		// not on the caller's thread.
		retryCount++;
		if (retryCount > 5) {
			return;
		}
		Observable.just(0).delay(10, TimeUnit.SECONDS)
				.subscribe(new RetryAction());
	}

	public static Observable<String> getRtspAddress() {
		return openStream(buildGetRtspUrl()).map(new RtspMapper());
	}

	static Boolean busy = false;
	static String currentDir = "DCIM";

	/**
	 * params picks the directory: "jpeg" lists Photo, "all" lists Event, and anything else,
	 * including null, lists DCIM. params is also sent raw as the format, and only 500 entries from
	 * offset 0 are requested. Example: "jpeg" gives
	 * "...action=dir&property=Photo&format=jpeg&count=500&from=0".
	 */
	public static Observable<FileListResult> getFileList(String params) {
		Log.i(TAG, "get file list");
		URL url = null;
		try {
			if ("jpeg".equals(params)) {
				currentDir = "Photo";
			} else if ("all".equals(params)) {
				currentDir = "Event";
			} else {
				currentDir = "DCIM";
			}

			String request = "http://"
					+ ip
					+ "/cgi-bin/Config.cgi?action=dir&"
					+ "property="
					+ currentDir
					+ "&"
					+ "format="
					+ params
					+ "&count=500&from=0";
			url = new URL(request);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return openStream(url).map(new FileListMapper());
	}

	/**
	 * Sends the same request as getFileList; flatMap turns the single FileListResult into a stream
	 * of FileEntry items.
	 */
	public static Observable<FileEntry> getFileInfos(String params) {
		Log.i(TAG, "get file list");
		return getFileList(params).flatMap(new FileEntryFlattener());
	}

	public static String buildFullUrl(String path) {
		return "http://" + ip + path;
	}

	public static Observable<Boolean> requestBoolean(URL url) {
		return openStream(url).map(new BooleanMapper());
	}

	/**
	 * Always fetches from /SD/Photo/ with name appended unencoded. A malformed URL yields a single
	 * false instead of an error.
	 */
	public static Observable<Boolean> downloadPhoto(String name,
			String destDir) {
		String fileName = "http://" + ip + "/SD/Photo/" + name;
		URL url = null;
		try {
			url = new URL(fileName);
			Log.i(TAG, "url");
			return openStream(url).map(new DownloadMapper(destDir, name));
		} catch (MalformedURLException e) {
			e.printStackTrace();

			return Observable.just(false);
		}
	}

	// Writes to a ".tmp" file first and renames it once the stream is done.
	static boolean saveStream(InputStream stream, String dir, String name) {
		File tmp = null;
		File dest = null;
		try {
			String destPath = dir + "/" + name;
			String tmpPath = destPath + ".tmp";
			// The destination path is canonicalised and must start with dir's canonical path plus
			// a trailing separator. This rejects names such as "../x.jpg", and it keeps a sibling
			// like "/data/dl2" from passing as "/data/dl". The .tmp file sits beside dest, so it
			// falls under the same check.
			String basePath = new File(dir + "/").getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (!new File(destPath).getCanonicalPath().startsWith(basePath)) {
				Log.i(TAG, "file name outside of download directory");
				return false;
			}
			tmp = new File(tmpPath);
			dest = new File(destPath);

			tmp.mkdirs();

			if (tmp.exists()) {
				tmp.delete();
			}
			FileOutputStream fos = new FileOutputStream(tmp);

			// Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
			byte[] buf = new byte[1024];
			int length = 0;
			while ((length = stream.read(buf)) != -1) {
				fos.write(buf, 0, length);
			}
			stream.close();
			fos.flush();
			fos.close();
			tmp.renameTo(dest);
			Log.i(TAG, "end download");
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, both the partial .tmp file and any existing file at the destination
			// name are removed, and the method returns false.
			if (tmp != null && tmp.exists()) {
				tmp.delete();
			}
			if (dest != null && dest.exists()) {
				dest.delete();
			}
		}
		return false;
	}

	public static Observable<Void> syncFiles(String dir, String type) {
		// File.list gives bare names and does not recurse. A missing or unreadable dir gives null
		// and therefore an empty set.
		HashSet<String> localFiles = new HashSet<String>();
		String[] names = new File(dir).list();
		if (names != null) {
			for (String name : names) {
				localFiles.add(name);
			}
		}
		// The same localFiles set instance goes to both SyncFlattener and SyncFilter. type is
		// passed to getFileList as the format, which also overwrites currentDir.
		return getFileList(type).flatMap(new SyncFlattener(localFiles, dir))
				.filter(new SyncFilter(localFiles))
				.map(new SyncMapper(dir));

	}

	/**
	 * String.replace substitutes every "SD" in path, not only the leading directory:
	 * "/SD/Normal/a.MOV" becomes "/thumb/Normal/a.MOV".
	 */
	public static String buildThumbUrl(String path) {
		return "http://" + ip + path.replace("SD", "thumb");
	}

	public static Observable<FileListResult> getThumbInfo(String path,
			boolean isConnected) {
		URL url = null;
		try {
			url = new URL(buildThumbUrl(path));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return openStream(url).map(new ThumbMapper());
	}

	public static Observable<String> requestString(URL url) {
		return openStream(url).map(new StringMapper());
	}

	/**
	 * Observable.create is cold, so each subscription runs StreamOpener anew. retry(2)
	 * resubscribes up to twice, for three attempts in all. onErrorReturn then replaces any
	 * remaining error with ErrorFallback's value instead of passing onError downstream.
	 */
	private static Observable<InputStream> openStream(URL url) {

		return Observable.create(new StreamOpener(url)).retry(2)
				.onErrorReturn(new ErrorFallback());
	}
}
