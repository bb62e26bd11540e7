/*
 * Syncs tracks off the main thread for SyncDataService: doInBackground syncs the service's carId
 * only when the network is available, and the service stops itself once the task ends, synced or
 * not.
 */
package com.quademex.autobot.service;

import android.os.AsyncTask;

import com.quademex.autobot.util.CommonUtils2;

class SyncDataTask extends AsyncTask<Object, Integer, Object> {
    final SyncDataService service;

    SyncDataTask(SyncDataService service) {
        this.service = service;
    }

    @Override
	protected void onProgressUpdate(final Integer... values) {
		reportProgress(values);
	}

	protected void reportProgress(final Integer... values) {
		super.onProgressUpdate(values);

		// Only the first progress value reaches the notification, so each progress update must
		// carry at least one value.
		service.updateProgressNotification(values[0]);
	}

	@Override
	protected Object doInBackground(final Object... params) {
		if (CommonUtils2.isNetworkAvailable(service.appContext)) {
			service.syncTracks(service.carId);
		}
		return null;
	}

	@Override
	protected void onPostExecute(final Object result) {
		service.stopSelf();
	}

}
