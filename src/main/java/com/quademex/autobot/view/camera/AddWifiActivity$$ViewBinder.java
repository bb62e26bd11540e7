/*
 * Binds the activity's list view and refresh text view to their layout ids, and clears both
 * references on unbind.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class AddWifiActivity$$ViewBinder<T extends com.quademex.autobot.view.camera.AddWifiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout. castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'mRefreshTV'");
    target.mRefreshTV = finder.castView(view, R.id.tv_refresh, "field 'mRefreshTV'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mRefreshTV = null;
  }
}
