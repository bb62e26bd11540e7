/*
 * An RxJava Action1 that finishes a chart load in BarChartFragment. It redraws the chart, hides
 * the loading indicator and enables the previous and next buttons again.
 */
package com.quademex.autobot.view.data;

import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Action1;

class ChartRefreshAction implements Action1<Void> {

    private final BarChartFragment fragment;

    ChartRefreshAction(BarChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void aVoid) {
        onChartLoaded(aVoid);
    }

    /**
     * Redraws first and then hides the loader, so the indicator stays up until the new chart is
     * drawn; the null argument is ignored.
     */
    public void onChartLoaded(Void r) {
        fragment.updateChart();
        CommonUtils2.hideLoading(fragment.appContext, fragment.loadingImage, fragment.loadingLayout);
        fragment.preButton.setEnabled(true);
        fragment.nextButton.setEnabled(true);
    }
}
