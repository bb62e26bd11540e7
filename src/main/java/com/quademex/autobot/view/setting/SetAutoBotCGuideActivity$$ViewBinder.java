/*
 * Binds the six @Bind fields of SetAutoBotCGuideActivity to views found in the given source, and
 * clears them again on unbind.
 */
package com.quademex.autobot.view.setting;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class SetAutoBotCGuideActivity$$ViewBinder<T extends SetAutoBotCGuideActivity> implements ViewBinder<T> {

	@Override
  public void bind(final Finder finder, final T target, Object source) {

    View view;
    // Each view is looked up as required, so a layout missing one of these ids fails at this
    // point. castView converts the view to the field's type, and the quoted string names the field
    // in the failure message.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mNextTV'");
    target.mNextTV = finder.castView(view, R.id.tv_next, "field 'mNextTV'");
    view = finder.findRequiredView(source, R.id.siguploading, "field 'mLoadingIV'");
    target.mLoadingIV = finder.castView(view, R.id.siguploading, "field 'mLoadingIV'");
    view = finder.findRequiredView(source, R.id.tv_next_camera, "field 'mNext2TV'");
    target.mNext2TV = finder.castView(view, R.id.tv_next_camera, "field 'mNext2TV'");
    view = finder.findRequiredView(source, R.id.layout_siguploading, "field 'mLoadingLL'");
    target.mLoadingLL = finder.castView(view, R.id.layout_siguploading, "field 'mLoadingLL'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRootRL'");
    target.mRootRL = finder.castView(view, R.id.root, "field 'mRootRL'");
    view = finder.findRequiredView(source, R.id.tv_next_magic, "field 'mNext1TV'");
    target.mNext1TV = finder.castView(view, R.id.tv_next_magic, "field 'mNext1TV'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind so the target no longer holds references to its views.
    target.mNextTV = null;
    target.mLoadingIV = null;
    target.mNext2TV = null;
    target.mLoadingLL = null;
    target.mRootRL = null;
    target.mNext1TV = null;
  }
}
