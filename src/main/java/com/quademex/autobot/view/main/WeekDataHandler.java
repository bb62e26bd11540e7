/*
 * Handles message codes 1 and -1, the same codes WeekDataLoadThread posts, for WeekViewActivity.
 * On 1 with at least one track, it installs a fresh DrivingScoreAdapter on the grid, scrolls near
 * the stored day position and shows that track's year and month. On -1 it shows a fixed toast.
 */
package com.quademex.autobot.view.main;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quademex.autobot.adapter.DrivingScoreAdapter;
import com.quademex.autobot.util.CommonUtils2;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.apache.commons.httpclient.util.DateUtil;

class WeekDataHandler extends Handler {
    /**
     * Held weakly so that pending messages do not keep a finished activity alive.
     */
    private WeakReference<WeekViewActivity> activityRef;

    public WeekDataHandler(WeekViewActivity activity) {
        activityRef = new WeakReference<WeekViewActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        WeekViewActivity activity = activityRef.get();
        // The loader is hidden before the null check because its views are static fields, so it
        // disappears even when the activity is gone.
        CommonUtils2.hideLoading(WeekViewActivity.appContext, WeekViewActivity.loadingImage,
                WeekViewActivity.loadingLayout);
        if (activity != null) {
            if (msg.what == 1) {
                if (WeekViewActivity.tracks.size() > 0) {
                    // A new adapter is built on every success from the static track and week
                    // lists, set to chart type 0, and it replaces the grid's old one.
                    activityRef.get().adapter = new DrivingScoreAdapter(
                            WeekViewActivity.appContext, WeekViewActivity.tracks,
                            activityRef.get().dayPosition, WeekViewActivity.weekRecords);
                    activityRef.get().adapter.setChartType(0);
                    activityRef.get().gridView.setAdapter(activityRef.get().adapter);
                    activityRef.get().adapter.notifyDataSetChanged();
                    // Position 0 selects the newest track; above 3 it selects three earlier, so 8
                    // selects 5; positions 1 to 3 select 0.
                    if (activityRef.get().dayPosition == 0) {
                        activityRef.get().gridView.setSelection(WeekViewActivity.tracks.size() - 1);
                        activityRef.get().weekViewText.setText(DateUtil.formatDate(new Date(WeekViewActivity.tracks.get(WeekViewActivity.tracks.size() - 1).getCreateTime()), "yyyy-MM"));
                    } else if (activityRef.get().dayPosition > 3) {
                        activityRef.get().gridView.setSelection(activityRef.get().dayPosition - 3);
                        activityRef.get().weekViewText.setText(DateUtil.formatDate(new Date(WeekViewActivity.tracks.get(activityRef.get().dayPosition - 3).getCreateTime()), "yyyy-MM"));
                    } else {
                        activityRef.get().gridView.setSelection(0);
                        activityRef.get().weekViewText.setText(DateUtil.formatDate(new Date(WeekViewActivity.tracks.get(0).getCreateTime()), "yyyy-MM"));
                    }
                }
            } else if (msg.what == -1) {
                Toast.makeText(
                        WeekViewActivity.appContext,
                        "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
