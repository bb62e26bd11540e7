/*
 * Binds the holder's single text field to the tv view in an item layout and clears it on unbind. A
 * missing id fails the bind with an error naming mContentTV.
 */
package com.quademex.autobot.view.data;

import android.view.View;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class ViewHolder$$ViewBinder<T extends ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'mContentTV'");
    target.mContentTV = finder.castView(view, R.id.tv, "field 'mContentTV'");
  }

  @Override public void unbind(T target) {
    target.mContentTV = null;
  }
}
