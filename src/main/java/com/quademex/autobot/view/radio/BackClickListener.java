/*
 * Finishes CategoryActivity when clicked.
 */
package com.quademex.autobot.view.radio;

import android.view.View;

/**
 * Back arrow: closes the screen.
 */
class BackClickListener implements View.OnClickListener {
	final CategoryActivity activity;

	BackClickListener(CategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
