/*
 * An RxJava Func1 step that loads the fragment's month data for its current year and month and
 * emits null as its Void result.
 */
package com.quademex.autobot.view.data;

import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Func1;

class ChartDataLoader implements Func1<Integer, Void> {

    private final BarChartFragment fragment;

    ChartDataLoader(BarChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void call(Integer integer) {
        return loadChartData(integer);
    }

    public Void loadChartData(Integer maxDay) {
        // The day count sent to loadMonthData comes from the fragment's year and month fields, not
        // from the emitted value.
        fragment.loadMonthData(CommonUtils2.getMaxDayOfMonth(fragment.year, fragment.month));
        // Void has no value but null, and Func1 still needs a return.
        return null;
    }
}
