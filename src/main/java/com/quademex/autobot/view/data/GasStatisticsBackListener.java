/*
 * Sends a back tap on the gas statistics screen to activity.onClickBack. Because it extends the
 * ButterKnife debouncing listener, the work goes in doClick rather than onClick.
 */
package com.quademex.autobot.view.data;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GasStatisticsBackListener extends DebouncingOnClickListener {
  private final GasStatisticsActivity activity;

  GasStatisticsBackListener(GasStatisticsActivity$$ViewBinder viewBinder, GasStatisticsActivity activity) {
    super();
    this.viewBinder = viewBinder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClickBack();
  }

  final GasStatisticsActivity$$ViewBinder viewBinder;
}
