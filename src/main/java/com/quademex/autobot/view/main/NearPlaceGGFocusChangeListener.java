/*
 * Shows the soft keyboard when the watched view gains focus and hides it, using the view's window
 * token, when focus leaves. It uses NearPlaceGGActivity's shared InputMethodManager.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class NearPlaceGGFocusChangeListener implements View.OnFocusChangeListener {
	NearPlaceGGFocusChangeListener(NearPlaceGGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus)
			activity.inputMethodManager.showSoftInput(view, 0);
		else
			activity.inputMethodManager.hideSoftInputFromWindow(
					view.getWindowToken(), 0);
	}

	final NearPlaceGGActivity activity;
}
