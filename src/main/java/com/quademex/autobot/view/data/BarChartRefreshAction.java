/*
 * An RxJava Action1 that finishes a chart load on the activity. It redraws the chart, hides the
 * loading indicator and enables the previous and next buttons again.
 */
package com.quademex.autobot.view.data;

import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Action1;

class BarChartRefreshAction implements Action1<Void> {

    private final BarChartActivity activity;

    BarChartRefreshAction(BarChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void aVoid) {
        onDataLoaded(aVoid);
    }

    /**
     * Redraws first and then hides the loader, so the indicator stays until the new chart is in
     * place; the null argument is ignored.
     */
    public void onDataLoaded(Void r) {
        activity.updateChart();
        CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
        activity.imgPre.setEnabled(true);
        activity.imgNext.setEnabled(true);
    }
}
