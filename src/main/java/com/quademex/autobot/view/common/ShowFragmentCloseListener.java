/*
 * Closes ShowFragment through its finish method when the attached view is clicked.
 */
package com.quademex.autobot.view.common;

import android.view.View;
import android.view.View.OnClickListener;

class ShowFragmentCloseListener implements OnClickListener {

	final ShowFragment fragment;

	ShowFragmentCloseListener(ShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.finish();
	}
}
