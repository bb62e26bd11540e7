/*
 * Handles the rank response for the drive analysis screen. On a successful reply it copies average
 * distance, average speed and score into the activity's spare fields, then sends message 4 to the
 * activity handler so the UI thread can show them. Failures show a network error toast and hide
 * the loading indicator.
 */
package com.quademex.autobot.view.data;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.os.Message;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONObject;

class RankHandler extends AsyncHttpResponseHandler {
    final DriveAnalysisActivity activity;

    RankHandler(DriveAnalysisActivity driveanalysisactivity) {
        super();
        activity = driveanalysisactivity;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        System.out.println((new StringBuilder("---response::getRank:::")).append
                (s).toString());
        try {
            JSONObject jsonobject = new JSONObject(s);
            // getBoolean throws when the SUCCESS key is missing or not a boolean, and that lands
            // in the catch below.
            if (jsonobject.getBoolean("SUCCESS")) {
                JSONObject jsonobject1 = jsonobject.getJSONObject("DATA");
                // optDouble yields NaN for a missing or non-numeric key, so an absent value
                // reaches the activity as NaN.
                activity.spareDoubleY =
                        jsonobject1.optDouble("avgdistance");
                activity.spareDoubleZ = jsonobject1.optDouble("avgspeed");
                activity.spareDoubleAa = jsonobject1.optDouble("score");
                Message message = new Message();
                // The values are written before the message is sent, so the handler reads complete
                // values when it processes what 4.
                message.what = 4;
                activity.handler.sendMessage(message);

            } else {
                Toast.makeText(activity.appContext, activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        } catch (Exception exception) {
            // The loading indicator is also hidden in onFinish.
            CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
            exception.printStackTrace();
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
