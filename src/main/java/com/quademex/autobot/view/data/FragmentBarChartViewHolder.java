/*
 * Caches a fragment chart row's content and date TextViews so that recycled rows skip the lookups.
 */
package com.quademex.autobot.view.data;

import android.widget.TextView;

class FragmentBarChartViewHolder {
    final FragmentBarChartAdapter adapter;
    TextView contentText, dateText;

    FragmentBarChartViewHolder(FragmentBarChartAdapter adapter) {
        this.adapter = adapter;
    }
}
