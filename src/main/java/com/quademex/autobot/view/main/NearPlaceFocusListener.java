/*
 * Shows the soft keyboard for a view when it gains focus and hides it from the view's window when
 * focus leaves, using the activity's InputMethodManager.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class NearPlaceFocusListener implements View.OnFocusChangeListener {
	final NearPlaceGDActivity activity;

	NearPlaceFocusListener(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
        	activity.inputMethodManager.showSoftInput(v, 0);
        } else {
        	activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
	}
}
