/*
 * Runnable that scrolls a view so the bottom of its content is visible, doing nothing if either
 * view is null.
 */
package com.quademex.autobot.view.login;

import android.view.View;

class ScrollToBottomTask implements Runnable {
	
	final SigninActivity activity;
	private final View scrollView;
	private final View contentView;
	
	ScrollToBottomTask(SigninActivity activity, View scrollView, View contentView) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.contentView = contentView;
	}
	
	@Override
	public void run() {
		if (scrollView != null && contentView != null) {
			// Example: content measured at 1200 px inside an 800 px scroll view gives an offset of
			// 400; content shorter than the view gives a negative value, which is clamped to 0.
			int offset = contentView.getMeasuredHeight() - scrollView.getHeight();
			if (offset < 0) {
				offset = 0;
			}
			
			scrollView.scrollTo(0, offset);
		}
	}
}
