/*
 * Generic click handler that finishes whichever activity it was built with; several settings
 * screens share it.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it belongs to.
 */
class BackClickListener implements View.OnClickListener {

	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
