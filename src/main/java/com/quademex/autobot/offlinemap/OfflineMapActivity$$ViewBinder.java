/*
 * Binds the activity's recycler view and search view by id and clears both fields on unbind. Both
 * lookups are required, so a layout missing either id fails here; onCreate relies on mSearchView
 * being set right after this bind.
 */
package com.quademex.autobot.offlinemap;

import android.view.View;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class OfflineMapActivity$$ViewBinder<T extends OfflineMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.recycler_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSearchView = null;
  }
}
