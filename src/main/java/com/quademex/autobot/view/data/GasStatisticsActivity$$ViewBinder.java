/*
 * Attaches nine views of a GasStatisticsActivity layout to its fields and gives the back icon a
 * click listener. bind fetches each required view by id and casts it to the field's declared type;
 * unbind nulls the same nine fields and does not touch the back icon's listener.
 */
package com.quademex.autobot.view.data;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class GasStatisticsActivity$$ViewBinder<T extends GasStatisticsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through ButterKnife's findRequiredView, which throws if the id is missing
    // and names the field in its message, so a missing id stops binding at that view.
    view = finder.findRequiredView(source, R.id.img_oildata_add, "field 'mOildataAddIV'");
    target.mOildataAddIV = finder.castView(view, R.id.img_oildata_add, "field 'mOildataAddIV'");
    view = finder.findRequiredView(source, R.id.ll_gridView, "field 'mLayoutLL'");
    target.mLayoutLL = finder.castView(view, R.id.ll_gridView, "field 'mLayoutLL'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mShowNotificationTV'");
    target.mShowNotificationTV = finder.castView(view, R.id.tv_content, "field 'mShowNotificationTV'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.layout_imageloading, "field 'loadinglayout'");
    target.loadinglayout = finder.castView(view, R.id.layout_imageloading, "field 'loadinglayout'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.img_share, "field 'mShareIV'");
    target.mShareIV = finder.castView(view, R.id.img_share, "field 'mShareIV'");
    view = finder.findRequiredView(source, R.id.imageloading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.imageloading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mShowDateTV'");
    target.mShowDateTV = finder.castView(view, R.id.tv_year, "field 'mShowDateTV'");
    // The back icon has no field; it is fetched only to receive a listener, and the quoted text
    // names the onClickBack method for the error message if the id is absent.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view.setOnClickListener(new GasStatisticsBackListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mOildataAddIV = null;
    target.mLayoutLL = null;
    target.mShowNotificationTV = null;
    target.mListView = null;
    target.loadinglayout = null;
    target.mGridView = null;
    target.mShareIV = null;
    target.loadingView = null;
    target.mShowDateTV = null;
  }
}
