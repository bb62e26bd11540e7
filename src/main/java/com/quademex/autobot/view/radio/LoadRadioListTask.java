/*
 * Loads one album's tracks. It shows the activity's reusable progress dialog and runs
 * fetchRadioList in the background. It then replaces radioList, redraws the list and refreshes the
 * now-playing info.
 */
package com.quademex.autobot.view.radio;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quademex.autobot.model.Radio;

import java.util.List;

/**
 * Loads the album's tracks into the list, with a loading dialog that Back cancels.
 */
class LoadRadioListTask extends AsyncTask<String, Void, List<Radio>> {
	final MusicListActivity activity;

	LoadRadioListTask(MusicListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
		}
		activity.progressDialog.show();
	}

	@Override
	protected List<Radio> doInBackground(String... urls) {
		return activity.fetchRadioList(urls[0]);
	}

	@Override
	protected void onPostExecute(List<Radio> tracks) {
		activity.progressDialog.dismiss();
		// Clearing first keeps the list to the fetched tracks only.
		activity.radioList.clear();
		activity.radioList.addAll(tracks);
		activity.adapter.notifyDataSetChanged();
		// Runs after the adapter update, when radioList already holds the new tracks.
		activity.updateNowPlaying();
	}

	@Override
	protected void onCancelled() {
		activity.progressDialog.dismiss();
	}
}
