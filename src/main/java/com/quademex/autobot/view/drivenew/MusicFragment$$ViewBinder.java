/*
 * Binds MusicFragment's views. The control image goes into mControlIV and gets a debouncing click
 * listener that calls OnclickControl, and the list view goes into mListView. findRequiredView
 * fails if either id is missing from the layout, and unbind clears both fields but leaves the
 * click listener in place.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vagoapp.autobot.R;

public class MusicFragment$$ViewBinder<T extends MusicFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_control, "field 'mControlIV' and method 'OnclickControl'");
    target.mControlIV = finder.castView(view, R.id.iv_control, "field 'mControlIV'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnclickControl();
        }
      });
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mControlIV = null;
    target.mListView = null;
  }
}
