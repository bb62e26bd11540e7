/*
 * Fills a CityListViewHolder's four view fields from the row layout by id and clears them again on
 * unbind. Each lookup is required, so a layout lacking one of these ids fails at bind time instead
 * of leaving a null field. castView then assigns each view as the field's declared type.
 */
package com.quademex.autobot.offlinemap;

import android.view.View;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class CityListViewHolder$$ViewBinder<T extends CityListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'status'");
    target.status = finder.castView(view, R.id.tv_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'city'");
    target.city = finder.castView(view, R.id.tv_city, "field 'city'");
    view = finder.findRequiredView(source, R.id.ll_line, "field 'line'");
    target.line = finder.castView(view, R.id.ll_line, "field 'line'");
  }

  /**
   * Nulling the fields drops the holder's hold on the views; the holder must not touch them after
   * this.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.status = null;
    target.city = null;
    target.line = null;
  }
}
