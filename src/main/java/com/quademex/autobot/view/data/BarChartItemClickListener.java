/*
 * Opens BBSMyTrackActivity for the day row the user taps on the bar chart list. It builds a
 * zero-padded year-month-day string from the activity's year and month and the list position, and
 * passes it as a one-element "dates" list along with a flag marking the bar chart as the caller.
 */
package com.quademex.autobot.view.data;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quademex.autobot.view.bbs.BBSMyTrackActivity;

import java.util.ArrayList;

class BarChartItemClickListener implements AdapterView.OnItemClickListener {

    private final BarChartActivity activity;

    BarChartItemClickListener(BarChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent bbsLine = new Intent(activity.appContext, BBSMyTrackActivity.class);
        ArrayList<String> date = new ArrayList<String>();
        String cmonth = "";
        // Months below 10 get a leading zero, so month 3 becomes "03" and month 11 stays "11".
        if (activity.month < 10) {
            cmonth = "0" + activity.month;
        } else {
            cmonth = activity.month + "";
        }

        // list position is the zero-based day of the month
        if (position < 9) {
            // Days 1 to 9, positions 0 to 8, get a leading zero; month 3 at position 4 gives the
            // suffix "-03-05", and position 9 gives "-03-10".
            date.add(activity.year + "-" + cmonth + "-0" + (position + 1));
        } else {
            date.add(activity.year + "-" + cmonth + "-" + (position + 1));
        }
        bbsLine.putStringArrayListExtra("dates", date);
        bbsLine.putExtra("FromBarChart", true);
        activity.startActivity(bbsLine);
    }
}
