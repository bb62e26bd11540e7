/*
 * Binds AdvertiseActivity's three view fields by id and routes clicks on the root layout to
 * toWebBoswer and on the close text to closeAdvertise. It uses ButterKnife's debouncing listener,
 * so a burst of taps runs the handler once.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vagoapp.autobot.R;

public class AdvertiseActivity$$ViewBinder<T extends AdvertiseActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'mRootRL' and method 'toWebBoswer'");
    target.mRootRL = finder.castView(view, R.id.rl_root, "field 'mRootRL'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toWebBoswer();
      }
    });
    target.mADIV = finder.castView(finder.findRequiredView(source, R.id.iv_advertisement, "field 'mADIV'"), R.id.iv_advertisement, "field 'mADIV'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'mCloseTV' and method 'closeAdvertise'");
    target.mCloseTV = finder.castView(view, R.id.tv_close, "field 'mCloseTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeAdvertise();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mRootRL = null;
    target.mADIV = null;
    target.mCloseTV = null;
  }
}
