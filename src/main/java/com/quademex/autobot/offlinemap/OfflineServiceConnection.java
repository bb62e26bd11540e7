/*
 * Completes the activity's setup once the bind succeeds: it takes the service out of the binder,
 * registers the activity for download reports and builds the list.
 */
package com.quademex.autobot.offlinemap;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class OfflineServiceConnection implements ServiceConnection {
	final OfflineMapActivity activity;

	OfflineServiceConnection(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast works because the service hands out an OfflineMapBinder to callers in the same
		// process.
		activity.mapService = ((OfflineMapBinder) service).getService();
		// The listener is set before setupList, so any report that follows already reaches the
		// activity.
		activity.mapService.setDownloadListener(activity);
		activity.setupList();
	}
}
