/*
 * Handles a tap on a chart-type tab in BarChartActivity. It clears the text color and background
 * of every tab, sets the activity's chartType to the index of the tapped tab and redraws, then
 * marks the tapped tab as selected.
 */
package com.quademex.autobot.view.data;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.vagoapp.autobot.R;

class BarTabClickListener implements View.OnClickListener {

    private final TextView textView;
    private final BarChartActivity activity;

    BarTabClickListener(BarChartActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // The tapped tab's index in tabViews becomes chartType, so the tab order must match the
        // adapter's cases 0 to 6.
        for (int i = 0; i < activity.tabViews.size(); i++) {
            activity.tabViews.get(i).setTextColor(Color.parseColor("#333333"));
            activity.tabViews.get(i).setBackground(null);
            // This compares references, so only the exact TextView given to the constructor
            // matches. If it is not in tabViews, chartType stays the same but the tab is still
            // highlighted.
            if (textView == activity.tabViews.get(i)) {
                activity.chartType = i;
                activity.updateChart();
            }
        }
        // Runs after the loop, so the reset above cannot undo the highlight on the tapped tab.
        textView.setTextColor(Color.parseColor("#0895fe"));
        textView.setBackgroundResource(R.drawable.shap_radius_bule_line);
    }
}
