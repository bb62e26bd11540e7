/*
 * Butter Knife binder for ShowFragment: bind finds the back ImageView and title TextView by id and
 * assigns them, failing with the quoted field name if a view is missing, and unbind sets both
 * fields back to null.
 */
package com.quademex.autobot.view.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.vagoapp.autobot.R;

public class ShowFragment$$ViewBinder<T extends ShowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackIV'");
    target.mBackIV = finder.castView(view, R.id.iv_back, "field 'mBackIV'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.tv_title, "field 'mTitleTV'");
  }

  @Override public void unbind(T target) {
    target.mBackIV = null;
    target.mTitleTV = null;
  }
}
