/*
 * Touch listener that calls toggleLoadingViews with the scroll view and its inner view on each
 * finger lift. Returning false lets the view handle the touch normally as well.
 */
package com.quademex.autobot.view.login;

import android.view.MotionEvent;
import android.view.View;

class SigninTouchListener implements View.OnTouchListener {
	
	final SigninActivity activity;
	
	SigninTouchListener(SigninActivity activity) {
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.toggleLoadingViews(activity.scrollView, activity.scrollInner);
		}
		return false;
	}
}
