/*
 * Builds the speed chart data for the drive analysis screen from a JSON array of speed values.
 * Successful replies replace the activity's chart entries and signal the activity handler. Replies
 * without SUCCESS show a network error toast, and transport failures hide the loading indicator
 * and show a toast.
 */
package com.quademex.autobot.view.data;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.os.Message;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills activity.defaultEntries from the speed statistics response and then sends message what 3 to
 * the activity handler.
 */
class SpeedStaticHandler extends AsyncHttpResponseHandler {
    final DriveAnalysisActivity activity;

    SpeedStaticHandler(DriveAnalysisActivity driveanalysisactivity) {
        super();
        activity = driveanalysisactivity;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        System.out.println((new StringBuilder("---response::getSpeedStatic:::"))
                .append(s).toString());
        try {
            JSONObject jsonobject = new JSONObject(s);
            if (jsonobject.getBoolean("SUCCESS")) {
                JSONArray jsonarray = jsonobject.getJSONArray("DATA");
                // Old points are cleared first, so a new response replaces the chart data instead
                // of adding to it.
                activity.defaultEntries.clear();
                int i = 0;

                // take every 10th value starting at index 5, at most 12 points
                for (int j = 5; j < 300 && i < 12; ) {
                    // Each Entry holds the sampled speed as its value and i as its x position.
                    activity.defaultEntries.add(new Entry(jsonarray.optInt(j), i));
                    j += 10;
                    i++;

                }

                Message message1 = new Message();
                message1.what = 3;
                activity.handler.sendMessage(message1);
            } else {
                Toast.makeText(activity.appContext, activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException jsonexception) {
            // Only JSONException is caught here, so any other exception from this block propagates
            // to the caller.
            CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
        Toast.makeText(activity.appContext, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

}
