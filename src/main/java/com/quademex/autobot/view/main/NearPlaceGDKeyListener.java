/*
 * Starts a nearby-place search on NearPlaceGDActivity when Enter or Search is pressed in its
 * search box. It first copies the typed text into searchKeyword and hides the keyboard.
 */
package com.quademex.autobot.view.main;

import android.view.KeyEvent;
import android.view.View;

class NearPlaceGDKeyListener implements View.OnKeyListener {
	NearPlaceGDKeyListener(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			// The tag alternates between 1 and null, so only every other Enter/Search event runs
			// the search. The event action is not checked, so this stops a key's down and up
			// events from searching twice.
			if (view.getTag() == null) {
				view.setTag(1);
				activity.searchInput.clearFocus();
				activity.searchKeyword = activity.searchInput.getText()
						.toString();
				activity.inputMethodManager.hideSoftInputFromWindow(
						view.getWindowToken(), 0);
				activity.loadNearbyPlaces();
			} else {
				view.setTag(null);
			}
			// Both branches consume Enter and Search, so the view never gets them; other keys pass
			// through.
			handle = true;
		}
		return handle;
	}

	final NearPlaceGDActivity activity;
}
