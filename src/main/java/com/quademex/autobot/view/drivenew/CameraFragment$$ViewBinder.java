/*
 * ButterKnife view binder for CameraFragment. bind finds the capture button and video surface in
 * the source and stores them in the fragment's fields. It wires the button to a
 * CaptureClickListener holding this binder and the target. unbind nulls both fields.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class CameraFragment$$ViewBinder<T extends com.quademex.autobot.view.drivenew.CameraFragment>
		implements
			ViewBinder<T>
{

	@Override
	public void bind(final Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.iv_capture, "field 'mCaptureIV' and method 'onClickCapture'");
		target.mCaptureIV = finder.castView(view, R.id.iv_capture, "field 'mCaptureIV'");
		view.setOnClickListener(new CaptureClickListener(this, target));

		view = finder.findRequiredView(source, R.id.surface_view, "field 'mSurface'");
		target.mSurface = finder.castView(view, R.id.surface_view, "field 'mSurface'");
	}

	@Override
	public void unbind(T target)
	{
		target.mCaptureIV = null;
		target.mSurface = null;
	}
}
