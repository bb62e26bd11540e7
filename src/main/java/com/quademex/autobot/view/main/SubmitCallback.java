/*
 * Handles the server's reply to a media upload: the loading indicator is hidden on every path, a
 * reported success removes the local media record and closes the screen, and anything else shows a
 * network-error toast.
 */
package com.quademex.autobot.view.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitCallback extends AsyncHttpResponseHandler {

  final NearPlaceGGActivity activity;

  SubmitCallback(NearPlaceGGActivity activity)
  {
    this.activity = activity;
  }

  public void onSuccess(String content)
  {
    // Loading is hidden before parsing, so it goes away even when the body is not valid JSON.
    CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
    Log.v("regitst response info", content);
    try
    {
      JSONObject json = new JSONObject(content);
      // A missing SUCCESS key raises JSONException and falls through to the error toast.
      if (((Boolean)json.get("SUCCESS")).booleanValue())
      {
        // The local delete happens only after the server confirms, never on failure.
        activity.segmentDb.deleteMedia(activity.mediaImage.getId());
        activity.finish();
        return;
      }
      // When SUCCESS is false the screen and the local record both stay.
      Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
      return;
    }
    catch (JSONException e)
    {
      Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
  }

  public void onFailure(Throwable error, String content)
  {
    CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
  }
}
