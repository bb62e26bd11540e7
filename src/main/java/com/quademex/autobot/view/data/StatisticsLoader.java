/*
 * An RxJava Func1 step that loads the fragment's stats for its current year and month. It ignores
 * the emitted string and returns null.
 */
package com.quademex.autobot.view.data;

import rx.functions.Func1;

class StatisticsLoader implements Func1<String, Void> {

    private final DataStatisticsFragment fragment;

    StatisticsLoader(DataStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void call(String s) {
        return loadStatistics(s);
    }

    public Void loadStatistics(String s) {
        // The month comes from the fragment's fields, so it must be set before this step runs.
        fragment.loadMonthStats(fragment.year, fragment.month);
        return null;
    }
}
