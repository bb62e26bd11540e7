/*
 * Opens TrackRecordActivity for the day row the user taps. The zero-padded date string is built
 * from the fragment's year and month and the list position, and passed as the "date" extra.
 */
package com.quademex.autobot.view.data;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class TrackDateClickListener implements
        AdapterView.OnItemClickListener {

    private final BarChartFragment fragment;

    TrackDateClickListener(BarChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent bbsLine = new Intent(fragment.appContext, TrackRecordActivity.class);
        ArrayList<String> date = new ArrayList<String>();
        String cmonth = "";
        // Pads single-digit months with a zero: month 7 becomes "07".
        if (fragment.month < 10) {
            cmonth = "0" + fragment.month;
        } else {
            cmonth = fragment.month + "";
        }
        String currentDate = "";
        // Positions 0 to 8 are days 1 to 9 and get a zero; month 11 at position 9 gives the suffix
        // "-11-10".
        if (position < 9) {
            currentDate = fragment.year + "-" + cmonth + "-0" + (position + 1);
        } else {
            currentDate = fragment.year + "-" + cmonth + "-" + (position + 1);
        }
        date.add(currentDate);
        bbsLine.putExtra("date", currentDate);
        fragment.startActivity(bbsLine);
    }
}
