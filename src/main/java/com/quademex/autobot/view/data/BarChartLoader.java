/*
 * An RxJava Func1 step that loads bar chart data for the activity's current year and month and
 * emits null as its Void result.
 */
package com.quademex.autobot.view.data;

import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Func1;

class BarChartLoader implements Func1<Integer, Void> {

    private final BarChartActivity activity;

    BarChartLoader(BarChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void call(Integer integer) {
        return loadMonthData(integer);
    }

    public Void loadMonthData(Integer maxDay) {
        // The day count sent to loadChartData comes from the activity's year and month fields, not
        // from the emitted value.
        activity.loadChartData(CommonUtils2.getMaxDayOfMonth(activity.year, activity.month));
        // Func1 with a Void type must return something, and null is the only Void value.
        return null;
    }
}
