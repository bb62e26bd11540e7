/*
 * Handles the HTTP reply for the shop page. A success switches the activity to a WebFragment for
 * the returned address; a failure shows the network error toast and leaves the screen as it is.
 */
package com.quademex.autobot.view.main;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vagoapp.autobot.R;
import com.quademex.autobot.view.common.WebFragment;

/**
 * Answer to HomeActivity2's shop request: the body is the shop page's address, shown in a
 * WebFragment that uses the activity's title bar and back button.
 */
public class ShopLoadCallback extends AsyncHttpResponseHandler {
	final HomeActivity2 activity;

	public ShopLoadCallback(HomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		// Trimmed so that leading or trailing whitespace in the body does not end up in the
		// address.
		activity.switchFragment(new WebFragment(content.trim()));
	}

	@Override
	public void onFailure(Throwable error, String content) {
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
}
