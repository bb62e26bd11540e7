/*
 * Turns a tap on a WeekViewActivity grid cell into a MAIN_PAGE_SCROLL broadcast and a result with
 * code 6666. Both carry the page to show in the PAGE extra. The activity then closes with a
 * slide-out animation.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.view.View;

import com.jess.ui.TwoWayAdapterView;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class WeekItemClickListener implements TwoWayAdapterView.OnItemClickListener {

    final WeekViewActivity activity;

    WeekItemClickListener(WeekViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent("MAIN_PAGE_SCROLL");
        // On tab 0 the cell position is the page. On other tabs the page is the index of the track
        // whose first ten characters of formatted time equal the record's ymd; a cell with no
        // match leaves the activity open.
        if (activity.selectedTab == 0) {
            intent.putExtra("PAGE", position);
            activity.setResult(6666, intent);
            activity.sendBroadcast(intent);
            activity.finish();
            activity.overridePendingTransition(0, R.anim.slide_out_up);
        } else {
            for(int i = 0; i< WeekViewActivity.tracks.size(); i++){
                String tymd = CommonUtils2.formatDateTime(WeekViewActivity.tracks.get(i).getCreateTime()).substring(0,10);
                if(tymd.equals(""+WeekViewActivity.weekRecords.get(position).get("ymd"))){
                    intent.putExtra("PAGE", i);
                    activity.setResult(6666, intent);
                    activity.sendBroadcast(intent);
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.slide_out_up);
                }
            }
        }
    }
}
