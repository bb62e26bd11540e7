/*
 * Each accepted click calls onClickCapture on the fragment captured at bind time. The tapped view
 * is not passed on, and the base class drops taps that come too close together.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click of the capture button, bound by CameraFragment$$ViewBinder.
 */
class CaptureClickListener extends DebouncingOnClickListener {
	final CameraFragment$$ViewBinder binder;
	private final CameraFragment fragment;

	CaptureClickListener(CameraFragment$$ViewBinder binder, CameraFragment fragment) {
		this.binder = binder;
		this.fragment = fragment;
	}

	@Override
	public void doClick(View view) {
		fragment.onClickCapture();
	}
}
