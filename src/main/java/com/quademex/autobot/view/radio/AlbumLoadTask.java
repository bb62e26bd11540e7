/*
 * Shows the activity's shared loading dialog and fetches albums off the UI thread with
 * fetchAlbums. It then replaces the grid's list and refreshes the adapter.
 */
package com.quademex.autobot.view.radio;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quademex.autobot.model.Radio;

import java.util.List;

/**
 * Loads one page of a sub-category's albums into the album grid, with a loading dialog that Back
 * cancels.
 */
class AlbumLoadTask extends AsyncTask<String, Void, List<Radio>> {
	final SubCategoryActivity activity;

	AlbumLoadTask(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created once and reused by later loads.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = new ProgressDialog(activity);
		}
		activity.loadingDialog.show();
	}

	@Override
	protected List<Radio> doInBackground(String... urls) {
		// Only the first URL passed to execute is used.
		return activity.fetchAlbums(urls[0]);
	}

	@Override
	protected void onPostExecute(List<Radio> albums) {
		activity.loadingDialog.dismiss();
		// Cleared before adding, so a new page replaces the previous one instead of being appended
		// to it.
		activity.albumRadios.clear();
		activity.albumRadios.addAll(albums);
		activity.albumAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCancelled() {
		activity.loadingDialog.dismiss();
	}
}
