/*
 * Fetches a list of Radio entries from the URL passed as the first execute argument, off the main
 * thread. The activity's shared progress dialog is shown meanwhile. Afterwards the activity's
 * typeRadios list is replaced and typeAdapter is refreshed.
 */
package com.quademex.autobot.view.radio;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.quademex.autobot.model.Radio;

import java.util.List;

/**
 * Loads the sub-categories of the category into the upper grid.
 */
class SubCategoryLoadTask extends AsyncTask<String, Void, List<Radio>> {
	final SubCategoryActivity activity;

	SubCategoryLoadTask(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created on the first load and reused on later loads.
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
		}
		activity.progressDialog.show();
	}

	@Override
	protected List<Radio> doInBackground(String... urls) {
		return activity.fetchRadios(urls[0]);
	}

	@Override
	protected void onPostExecute(List<Radio> types) {
		activity.progressDialog.dismiss();
		// Clearing first makes each load replace the grid's items rather than append to them.
		activity.typeRadios.clear();
		activity.typeRadios.addAll(types);
		activity.typeAdapter.notifyDataSetChanged();
	}
}
