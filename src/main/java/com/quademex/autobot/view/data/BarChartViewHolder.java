/*
 * Caches the two TextViews of a bar chart list row, so a recycled row needs no new view lookups.
 */
package com.quademex.autobot.view.data;

import android.widget.TextView;

class BarChartViewHolder {
    final BarChartAdapter adapter;
    TextView contentText, dateText;

    BarChartViewHolder(BarChartAdapter adapter) {
        this.adapter = adapter;
    }
}
