/*
 * Started by PowerService2 after each Bluetooth disconnect. It restores the session and, when the
 * network is up, runs TrackSyncTask2 for the saved car id; otherwise it stops itself at once.
 */
package com.quademex.autobot.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.image2.TrackSyncTask2;
import com.quademex.autobot.util.CommonUtils2;

public class UploadTrackService extends Service {

	private String TAG = UploadTrackService.class.getName();

	private AppContext appContext;

	public UploadTrackService() {

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = (AppContext) this.getApplication();
		appContext.restoreSession();
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart(Intent intent, int startId) {
		if (CommonUtils2.isNetworkAvailable(appContext)) {
			TrackSyncTask2 uploadTrackTask = new TrackSyncTask2(appContext, appContext.loadUserInfo().getCarid());
			// On API 11 and above the task runs on the thread pool with null parameters; below
			// that it gets "uploadTrack". The service is not stopped here while the task runs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				uploadTrackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
			} else {
				uploadTrackTask.execute("uploadTrack");
			}
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
