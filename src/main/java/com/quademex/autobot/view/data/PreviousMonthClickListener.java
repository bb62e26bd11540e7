/*
 * Moves DataStatisticsFragment back one month when the previous button is tapped. It will not go
 * earlier than the month the account was created.
 */
package com.quademex.autobot.view.data;

import android.view.View;

import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.util.CommonUtils;

class PreviousMonthClickListener implements View.OnClickListener {

    private final DataStatisticsFragment fragment;

    PreviousMonthClickListener(DataStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = fragment.appContext.loadUserInfo();
        String created = CommonUtils.formatMillis(userInfo.getCreated(), "yyyyMM");
        // The creation time is formatted as "yyyyMM" and read as an integer, so months compare in
        // time order: for year Y, month 3 comes before month 11.
        int registerDate = Integer.parseInt(created);
        int currentDate = 0;
        // Pads the month to two digits to match: month 3 of year Y becomes the integer Y03, and
        // month 11 becomes Y11.
        if (fragment.month < 10) {
            currentDate = Integer.parseInt(fragment.year + "0" + fragment.month);
        } else {
            currentDate = Integer.parseInt(fragment.year + "" + fragment.month);
        }
        // go back no further than the month the account was created
        if (currentDate > registerDate) {
            fragment.month = fragment.month - 1;
            // Going back from January wraps to December of the year before.
            if (fragment.month <= 0) {
                fragment.year = fragment.year - 1;
                fragment.month = 12;
            }

            // Loads the stats for the new month first, then refreshes the adapter so the list
            // shows them.
            fragment.loadMonthStats(fragment.year, fragment.month);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
