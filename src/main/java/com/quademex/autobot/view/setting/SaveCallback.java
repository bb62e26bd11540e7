package com.quademex.autobot.view.setting;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.app.Dialog;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存车辆信息请求的回调
 */
class SaveCallback extends AsyncHttpResponseHandler {
    final CarInfoActivity activity;
    private final Dialog dialog;

    SaveCallback(CarInfoActivity carInfoActivity,  Dialog dialog) {
        this.activity=carInfoActivity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String s) {
        // The superclass method runs first. If the body is not JSON, a stack trace is printed
        // and the failure runnable is posted.
        super.onSuccess(s);
        try {
            JSONObject json = new JSONObject(s);
            activity.runOnUiThread(new SaveSuccessRunnable(this, dialog, json));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new SaveFailRunnable(this, dialog));
        }
        Log.i(CarInfoActivity.TAG, s);
    }

    @Override
    public void onFailure(Throwable t) {
        // Any error closes the dialog and shows the failure toast on the UI thread.
        activity.runOnUiThread(new SaveFailRunnable(this, dialog));
    }

}
