/*
 * Builds a title for the visible span of WeekViewActivity's grid while it scrolls and shows it
 * when the scroll state changes. On tab 0 it labels tracks by year and month; on other tabs it
 * labels week records by their year entry.
 */
package com.quademex.autobot.view.main;

import com.jess.ui.TwoWayAbsListView;
import com.quademex.autobot.bean.Track;

import java.util.Date;
import java.util.Map;

import org.apache.commons.httpclient.util.DateUtil;

class WeekScrollListener implements TwoWayAbsListView.OnScrollListener {

    final WeekViewActivity activity;
    /**
     * The last computed title. It starts empty and is written to the view only in
     * onScrollStateChanged, not on every scroll step.
     */
    String title;

    WeekScrollListener(WeekViewActivity activity) {
        this.activity = activity;
        this.title = "";
    }

    @Override
    public void onScrollStateChanged(TwoWayAbsListView view, int scrollState) {
        activity.weekViewText.setText(title);
    }

    @Override
    public void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (activity.selectedTab == 0) {
            String tmp = null;
            // Only the first and last visible items decide the result: if their months differ the
            // title is "A/B", otherwise the single month. With no visible items the old title
            // stays.
            for (int i = firstVisibleItem, j = 0; i < firstVisibleItem + visibleItemCount; i++, j++) {
                Track m = WeekViewActivity.tracks.get(i);
                if (j == 0) {
                    tmp = DateUtil.formatDate(new Date(m.getCreateTime()), "yyyy-MM");
                }
                if (tmp != null && !tmp.equalsIgnoreCase(DateUtil.formatDate(new Date(WeekViewActivity.tracks.get(firstVisibleItem
                        + visibleItemCount - 1).getCreateTime()), "yyyy-MM"))) {
                    title = tmp + "/" + DateUtil.formatDate(new Date(WeekViewActivity.tracks.get(firstVisibleItem
                            + visibleItemCount - 1).getCreateTime()), "yyyy-MM");
                } else {
                    title = tmp;
                }
            }
        } else {
            String tmp = null;
            for (int i = firstVisibleItem, j = 0; i < firstVisibleItem + visibleItemCount; i++, j++) {
                Map<String, Object> m = WeekViewActivity.weekRecords.get(i);
                if (j == 0) {
                    tmp = m.get("year").toString();
                }

                // The same rule applies to the year entries; when they match, the current item's
                // year equals the first item's year.
                if (tmp != null && !tmp.equalsIgnoreCase(WeekViewActivity.weekRecords.get(firstVisibleItem
                        + visibleItemCount - 1).get("year").toString())) {
                    title = tmp + "/" + WeekViewActivity.weekRecords.get(firstVisibleItem
                            + visibleItemCount - 1).get("year");
                } else {
                    title = m.get("year").toString();
                }
            }
        }
    }
}
