/*
 * Receives the server reply to a trip submission for MakeTravelActivity. onFinish hides the
 * loading indicator. A reply whose SUCCESS flag is true closes every activity tracked by
 * ActivityManager2 and then this one. A false flag, or an HTTP failure, shows a network-error
 * toast and leaves the screen open.
 */
package com.quademex.autobot.view.bbs;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.ActivityManager2;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class MakeTravelResponseHandler extends AsyncHttpResponseHandler {
    final MakeTravelActivity activity;

    MakeTravelResponseHandler(MakeTravelActivity travelActivity) {
        activity = travelActivity;
    }

    @Override
    public void onFinish() {
        CommonUtils2.hideLoading(activity.appContext, activity.loadingImage,
                activity.loadingLayout);
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        try {
            JSONObject result =
                    new JSONObject(response);
            // The JSONObject constructor either returns an object or throws, so only a false
            // SUCCESS reaches the toast.
            if ((result == null)
                    || (!result.getBoolean("SUCCESS"))) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(
                                R.string.network_error),
                        Toast.LENGTH_LONG).show();
                return;
            }
            // Every activity tracked by ActivityManager2 is finished first. activity.finish() then
            // closes this one as well.
            ActivityManager2.getInstance().finishAllActivities();
            activity.finish();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String response) {
        // onFailure hides the loading indicator itself, as well as showing a shorter error toast
        // than onSuccess.
        CommonUtils2.hideLoading(
                activity.appContext, activity.loadingImage,
                activity.loadingLayout);
        Toast.makeText(
                activity,
                activity.getResources().getString(
                        R.string.network_error), Toast.LENGTH_SHORT).show();
    }
}
