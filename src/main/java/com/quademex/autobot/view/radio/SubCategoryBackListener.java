/*
 * Closes the owning SubCategoryActivity when the back arrow it is attached to is clicked,
 * returning to the screen below it.
 */
package com.quademex.autobot.view.radio;

import android.view.View;

/**
 * Back arrow: closes the screen.
 */
class SubCategoryBackListener implements View.OnClickListener {
	final SubCategoryActivity activity;

	SubCategoryBackListener(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
