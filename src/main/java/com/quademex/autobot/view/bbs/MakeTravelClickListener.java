/*
 * Handles the trip-submit button. A blank trip name only shows a hint. Otherwise it starts a
 * TrackSyncTask for the user's dates and then calls submitTrip.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.image2.TrackSyncTask;

/**
 * 生成行程按钮点击事件
 */
class MakeTravelClickListener implements View.OnClickListener {
    final MakeTravelActivity activity;

    MakeTravelClickListener(MakeTravelActivity travelActivity) {
        activity = travelActivity;
    }

    @Override
    public void onClick(View v) {
        // getText() is turned into a String first, so an empty Editable compares equal to "".
        if ("".equals(activity.nameEdit.getText() + "")) {
            Toast.makeText(activity, activity.getResources().
                            getString(R.string.tripname),
                    Toast.LENGTH_LONG).show();
        } else {
            // The sync task runs asynchronously, so submitTrip is called without waiting for it to
            // finish.
            new TrackSyncTask(activity.appContext,
                    activity.userId, activity.dates).execute(new String[0]);
            activity.submitTrip();
        }
    }
}
