/*
 * DebouncingOnClickListener ignores clicks that follow the previous one too closely, so a quick
 * double tap reaches OnclickBook once. The fragment is fixed when the binder builds the listener.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click of the call page, bound by CallFragment$$ViewBinder: calls OnclickBook.
 */
class CallBookListener extends DebouncingOnClickListener {
	final CallFragment$$ViewBinder binder;
	private final CallFragment fragment;

	CallBookListener(CallFragment$$ViewBinder binder, CallFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.OnclickBook();
	}
}
