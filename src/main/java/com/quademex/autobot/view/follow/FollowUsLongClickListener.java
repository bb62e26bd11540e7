/*
 * Long-click handler that asks its fragment to show the save-picture dialog.
 */
package com.quademex.autobot.view.follow;

import android.view.View;

class FollowUsLongClickListener implements View.OnLongClickListener {
	final FollowUsFragment fragment;

	FollowUsLongClickListener(FollowUsFragment fragmentContext) {
		fragment = fragmentContext;
	}

	public boolean onLongClick(View v) {
		fragment.showSaveDialog();
		// Returning false leaves the long click unconsumed.
		return false;
	}
}
