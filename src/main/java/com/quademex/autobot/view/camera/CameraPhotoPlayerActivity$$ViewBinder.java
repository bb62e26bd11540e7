/*
 * Binds the photo player's progress bar and view pager by id, casting each to its field's type,
 * and nulls both fields on unbind. Both lookups are required, so a missing id throws when bind
 * runs.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class CameraPhotoPlayerActivity$$ViewBinder<T extends CameraPhotoPlayerActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.mViewPager = null;
  }
}
