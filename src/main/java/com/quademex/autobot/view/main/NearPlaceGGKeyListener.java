/*
 * Starts a venue search on NearPlaceGGActivity when Enter or Search is pressed in its search box.
 * It first stores the typed text in searchQuery and hides the keyboard.
 */
package com.quademex.autobot.view.main;

import android.view.KeyEvent;
import android.view.View;

class NearPlaceGGKeyListener implements View.OnKeyListener {
	NearPlaceGGKeyListener(NearPlaceGGActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			// The tag toggles between 1 and null, so only the first of two consecutive
			// Enter/Search events searches. Because the action is not checked, this keeps a
			// down/up pair to one search.
			if (v.getTag() == null) {
				v.setTag(1);
				activity.searchInput.clearFocus();
				activity.searchQuery = activity.searchInput.getText().toString();
				activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				activity.searchVenues();
			} else {
				v.setTag(null);
			}
			handle = true;
		}
		return handle;
	}

	final NearPlaceGGActivity activity;
}
