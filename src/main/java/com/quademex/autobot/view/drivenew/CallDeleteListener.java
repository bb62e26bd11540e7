/*
 * Same debounced forwarding as the other call-page listeners. Each accepted click calls
 * OnclickDelete once on the fragment given at bind time; the tapped view is ignored.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click of the call page, bound by CallFragment$$ViewBinder: calls OnclickDelete.
 */
class CallDeleteListener extends DebouncingOnClickListener {
	final CallFragment$$ViewBinder binder;
	private final CallFragment fragment;

	CallDeleteListener(CallFragment$$ViewBinder binder, CallFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.OnclickDelete();
	}
}
