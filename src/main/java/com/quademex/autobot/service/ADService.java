/*
 * IntentService that handles the get-advertisement action. It fetches ad metadata as JSON, and if
 * the expiry date is newer than the stored one or the image file is missing, it downloads the
 * image to a fixed file and stores the link, expiry date and ID in SettingsPrefs. fetchAdInfo must
 * run first, because isAdOutdated and the other steps read the fields it fills. The static
 * AppContext.adReady flag carries the result. It is true when the cached image is kept. After a
 * new download it ends false, so the image is first reported ready on a later run that finds it
 * current.
 */
package com.quademex.autobot.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.radio.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class ADService extends IntentService {
	private final String logTag = "ACMEAPP" +  getClass().getName() ;

	// url地址
	private final String adUrl = "http://203.0.113.10:8889/autobot/service.cfc?method=screenAds";

	// 保存到本地的文件夹路径
	private final String adDir;

	// 本地保存的文件名
	private final String adFileName= "advertisement.png";

	/**
	 * These fields are null (or empty for the links) until fetchAdInfo parses a response, and they
	 * are overwritten on every fetch.
	 */
	private String expireDate;

	private String androidLinks= "";
	private String links= "";

	// 广告ID
	private String adId;
	
	private AppContext appContext;
	
	public ADService() {
		super("ADService");
		// The folder path is read from AppPaths once, when the service object is built.
		adDir=AppPaths.adDir;
		
	}

	public static void startGetAd(Context ctx) {
		Intent intent = new Intent(ctx, ADService.class);
		intent.setAction("com.quademex.autobot.service.action.get_advertisement");
		ctx.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents with any other action are ignored and leave adReady untouched.
		if ("com.quademex.autobot.service.action.get_advertisement".equals(intent.getAction())) {
			appContext=(AppContext) getApplication();
			// 从服务器获取广告信息
			
			if (!fetchAdInfo()) {
				AppContext.adReady = false;
			} else {
				// 判断日期，判断本地文件(如果日期过期或者本地没有文件，就获取新的广告)
				if (isAdOutdated() || !adFileExists()) {
					Log.d(logTag, "需要下载新的广告");
					downloadAd();
					// Runs whether or not downloadAd got the image. After a failed download the
					// stored date equals the server date, but adFileExists is still false, so the
					// next run downloads again.
					saveAdInfo();
					// This overrides the true that downloadAd sets after a complete copy.
					AppContext.adReady = false;
				} else {
					Log.d(logTag, "不需要下载广告");
					AppContext.adReady = true;
				}
			}
		}
	}

	/**
	 * Compares dates as integers after removing the dashes, so dash-separated year-month-day
	 * strings compare in calendar order. It returns true when nothing is stored (the default "0"
	 * parses to 0) or when the server date is later. An equal or earlier server date returns
	 * false. It needs expireDate to be set by fetchAdInfo.
	 */
	private boolean isAdOutdated() {
		boolean ret = true;

		int preDate = Integer.parseInt(SettingsPrefs.getString(appContext,
				"ad_dead_date", "0").replaceAll("-", ""));
		int newDate = Integer.parseInt(this.expireDate
				.replaceAll("-", ""));
		if (preDate != 0) {
			Log.d(logTag, "广告有效日期: New-" + newDate + " Old-" + preDate);

			if (newDate > preDate) {
				ret = true;
			} else {
				ret = false;
			}
		}

		return ret;
	}

	private boolean adFileExists() {
		File adFile = new File(this.adDir + "/" + this.adFileName);
		return adFile.exists();
	}

	/**
	 * Stores links, not androidLinks, under "ad_web_path"; it returns true only if all three
	 * writes report success.
	 */
	private boolean saveAdInfo() {
		boolean pathSaved = SettingsPrefs.putString2(this.getApplicationContext(),
				"ad_web_path", this.links);

		boolean dateSaved = SettingsPrefs.putString2(this.getApplicationContext(),
				"ad_dead_date", this.expireDate);

		boolean idSaved = SettingsPrefs.putString2(this.getApplicationContext(),
				"ad_id", this.adId);

		return pathSaved && dateSaved && idSaved;
	}

	/**
	 * Returns true only when the response's DATA object gives non-empty id, expire, android_links
	 * and links. A network error, bad JSON or a missing key is caught and yields false, and fields
	 * read before the failure keep their new values.
	 */
	private boolean fetchAdInfo() {
		boolean bRet = false;

		try {
			URL url = new URL(AppConfig.resolve(this.adUrl));
			
			String resStr = StreamUtils.readString(url.openStream());

			JSONObject adObj = new JSONObject(resStr);
			adObj = adObj.getJSONObject("DATA");

			adId = adObj.getString("id");
			expireDate = adObj.getString("expire");
			this.androidLinks = adObj.getString("android_links");
			this.links = adObj.getString("links");

			if (this.adId != null && !"".equals(this.adId)
					&& this.expireDate != null && !"".equals(this.expireDate)
					&& this.androidLinks != null
					&& !"".equals(this.androidLinks)
					&& this.links != null && !"".equals(this.links)) {
				bRet = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bRet;
	}

	/**
	 * Downloads the image from androidLinks, with a 5-second connect timeout. If the URL is
	 * malformed or the connection or stream cannot be opened, it returns without changing adReady.
	 * Otherwise it creates the folder if needed, deletes any old file and copies the stream in 1
	 * KB chunks.
	 */
	private void downloadAd() {
		// 获取广告图片并保存
		URL url = null;
		URLConnection conn = null;
		InputStream in = null;
		OutputStream os = null;

		try {
			url = new URL(AppConfig.resolve(this.androidLinks));
			conn = url.openConnection();
			conn.setConnectTimeout(5000);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		try {
			in = conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		byte[] buff = new byte[1024];
		int len = 0;

		File adDirectory = new File(this.adDir);
		if (!adDirectory.exists()) {
			adDirectory.mkdirs();
		}

		File tempFile = new File(adDirectory.getPath() + "/" + this.adFileName);
		if (tempFile.exists()) {
			tempFile.delete();
		}

		try {
			os = new FileOutputStream(adDirectory.getPath() + "/"
					+ this.adFileName);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			while ((len = in.read(buff)) != -1) {
				os.write(buff, 0, len);
			}
			// Set only after the whole stream has been copied without an IOException.
			AppContext.adReady = true;
			Log.d(logTag, "广告下载完成");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			os.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "ADService onDestroy");
	}
}
