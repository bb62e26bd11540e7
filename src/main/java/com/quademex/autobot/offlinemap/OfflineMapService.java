/*
 * Owns the offline map manager and the queue of pending download names, so both last as long as
 * the service rather than one activity. The manager reports progress to the service, which passes
 * each report on to whichever listener was set last, here the bound activity.
 */
package com.quademex.autobot.offlinemap;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;

import java.util.ArrayList;
import java.util.List;

public class OfflineMapService extends Service implements OfflineMapDownloadListener {

	OfflineMapManager mapManager;
	OfflineMapDownloadListener downloadListener;
	List<String> downloadingList;

	@Override
	public void onCreate() {
		super.onCreate();
		// The service is the manager's listener, so reports arrive here even while no activity is
		// attached.
		mapManager = new OfflineMapManager(this, this);
		downloadingList = new ArrayList<String>();
	}

	public void setDownloadListener(OfflineMapDownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public List<String> getDownloadingList() {
		return downloadingList;
	}

	public OfflineMapManager getMapManager() {
		return mapManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new OfflineMapBinder(this);
	}

	@Override
	public void onCheckUpdate(boolean arg0, String arg1) {

	}

	@Override
	public void onDownload(int arg0, int arg1, String arg2) {
		// With no listener set, reports are dropped, because queue handling happens only in the
		// listener.
		if (downloadListener != null) {
			downloadListener.onDownload(arg0, arg1, arg2);
		}
	}

	@Override
	public void onRemove(boolean arg0, String arg1, String arg2) {
	}

}
