/*
 * Handles a tap on a chart-type tab in BarChartFragment. It resets every tab's color and
 * background, sets chartType to the index of the tapped tab and redraws, then marks the tapped tab
 * as selected.
 */
package com.quademex.autobot.view.data;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.vagoapp.autobot.R;

class ChartTabClickListener implements View.OnClickListener {

    private final TextView textView;
    private final BarChartFragment fragment;

    ChartTabClickListener(BarChartFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // The tab's index in tabViews becomes chartType, so the tab order must match the cases 0
        // to 6 in FragmentBarChartAdapter.
        for (int i = 0; i < fragment.tabViews.size(); i++) {
            fragment.tabViews.get(i).setTextColor(Color.parseColor("#333333"));
            fragment.tabViews.get(i).setBackground(null);

            // This is a reference comparison. A TextView that is not in tabViews leaves chartType
            // unchanged but still gets the selected look below.
            if (textView == fragment.tabViews.get(i)) {
                fragment.chartType = i;
                fragment.updateChart();
            }
        }
        // Applied after the loop so the reset above does not clear it.
        textView.setTextColor(Color.parseColor("#52a5d9"));
        textView.setBackgroundResource(R.drawable.shap_radius_bule_line);
    }
}
