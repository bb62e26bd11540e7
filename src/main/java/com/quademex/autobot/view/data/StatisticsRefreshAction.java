/*
 * An RxJava Action1 that refreshes the statistics list after a load. It only notifies the
 * fragment's adapter.
 */
package com.quademex.autobot.view.data;

import rx.functions.Action1;

class StatisticsRefreshAction implements Action1<Void> {

    private final DataStatisticsFragment fragment;

    StatisticsRefreshAction(DataStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Void aVoid) {
        onStatisticsLoaded(aVoid);
    }

    public void onStatisticsLoaded(Void r) {
        // The data itself was already loaded by the loader step; this call only makes the list
        // redraw.
        fragment.adapter.notifyDataSetChanged();
    }
}
