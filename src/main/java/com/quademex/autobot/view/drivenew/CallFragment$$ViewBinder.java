/*
 * ButterKnife view binder for CallFragment. bind looks up each annotated view in the source and
 * casts it into the fragment's field. For the call, book and delete views it also attaches a click
 * listener holding this binder and the target. unbind nulls every field, so the fragment no longer
 * references the old views.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class CallFragment$$ViewBinder<T extends com.quademex.autobot.view.drivenew.CallFragment>
		implements
			ViewBinder<T>
{

	@Override
	public void bind(final Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView throws with this description when the id is absent, so the layout must
		// contain all seven ids.
		view = finder.findRequiredView(source, R.id.iv_call, "field 'mCallIV' and method 'OnclickCall'");
		target.mCallIV = finder.castView(view, R.id.iv_call, "field 'mCallIV'");
		view.setOnClickListener(new CallClickListener(this, target));

		view = finder.findRequiredView(source, R.id.iv_book, "field 'mBookIV' and method 'OnclickBook'");
		target.mBookIV = finder.castView(view, R.id.iv_book, "field 'mBookIV'");
		view.setOnClickListener(new CallBookListener(this, target));

		view = finder.findRequiredView(source, R.id.iv_delete, "field 'mDeleteIV' and method 'OnclickDelete'");
		target.mDeleteIV = finder.castView(view, R.id.iv_delete, "field 'mDeleteIV'");
		view.setOnClickListener(new CallDeleteListener(this, target));

		view = finder.findRequiredView(source, R.id.tv_input_phone, "field 'mInputPhoneTV'");
		target.mInputPhoneTV = finder.castView(view, R.id.tv_input_phone, "field 'mInputPhoneTV'");

		view = finder.findRequiredView(source, R.id.ll_phone_input, "field 'mPhoneInputLL'");
		// The input row is stored as a plain View, so no cast is needed.
		target.mPhoneInputLL = view;

		view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");

		view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
		target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
	}

	@Override
	public void unbind(T target)
	{
		target.mCallIV = null;
		target.mBookIV = null;
		target.mDeleteIV = null;
		target.mInputPhoneTV = null;
		target.mPhoneInputLL = null;
		target.mListView = null;
		target.mGridView = null;
	}
}
