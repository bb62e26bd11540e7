/*
 * Connects the seven view fields of SetAutoBotSGuideActivity to views of its inflated layout, and
 * releases them again. bind looks up each view by resource id in the given source, which fails
 * through findRequiredView if that id is absent, then casts it to the field's declared type.
 * unbind nulls the same seven fields. bind must run after the layout has been set, since it only
 * searches views that already exist.
 */
package com.quademex.autobot.view.setting;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class SetAutoBotSGuideActivity$$ViewBinder<T extends com.quademex.autobot.view.setting.SetAutoBotSGuideActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    // Each description string names the target field, so a missing view or a wrong cast is
    // reported against that field.
    view = finder.findRequiredView(source, R.id.root, "field 'mRootRL'");
    target.mRootRL = finder.castView(view, R.id.root, "field 'mRootRL'");
    view = finder.findRequiredView(source, R.id.tv_next_camera, "field 'mNext2TV'");
    target.mNext2TV = finder.castView(view, R.id.tv_next_camera, "field 'mNext2TV'");
    view = finder.findRequiredView(source, R.id.siguploading, "field 'mLoadingIV'");
    target.mLoadingIV = finder.castView(view, R.id.siguploading, "field 'mLoadingIV'");
    view = finder.findRequiredView(source, R.id.tv_introduce_video, "field 'mIntroduceVideTV'");
    target.mIntroduceVideTV = finder.castView(view, R.id.tv_introduce_video, "field 'mIntroduceVideTV'");
    view = finder.findRequiredView(source, R.id.layout_siguploading, "field 'mLoadingLL'");
    target.mLoadingLL = finder.castView(view, R.id.layout_siguploading, "field 'mLoadingLL'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mNextTV'");
    target.mNextTV = finder.castView(view, R.id.tv_next, "field 'mNextTV'");
    view = finder.findRequiredView(source, R.id.tv_next_magic, "field 'mNext1TV'");
    target.mNext1TV = finder.castView(view, R.id.tv_next_magic, "field 'mNext1TV'");
  }

  /**
   * After this the fields hold no views until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mRootRL = null;
    target.mNext2TV = null;
    target.mLoadingIV = null;
    target.mIntroduceVideTV = null;
    target.mLoadingLL = null;
    target.mNextTV = null;
    target.mNext1TV = null;
  }
}
