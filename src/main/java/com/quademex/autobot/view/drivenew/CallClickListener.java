/*
 * A tap goes straight to the fragment that was bound. The base class filters taps that come too
 * close together, so a double tap reaches OnclickCall only once.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click of the call page, bound by CallFragment$$ViewBinder: calls OnclickCall.
 */
class CallClickListener extends DebouncingOnClickListener {
	final CallFragment$$ViewBinder binder;
	private final CallFragment fragment;

	CallClickListener(CallFragment$$ViewBinder binder, CallFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.OnclickCall();
	}
}
