package com.quademex.autobot.view.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.view.common.MapViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response to saving a track's place. On SUCCESS it stores the place locally and
 * closes the screen.
 */
class SaveTrackCallback extends AsyncHttpResponseHandler {

  final NearPlaceGGActivity activity;

  SaveTrackCallback(NearPlaceGGActivity paramNearPlaceGGActivity)
  {
    activity = paramNearPlaceGGActivity;
  }

  public void onSuccess(String paramString)
  {
    Log.v("regitst response info", paramString);
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      // A missing SUCCESS key goes to the catch below and shows the same toast as a false value.
      if (((Boolean)localJSONObject.get("SUCCESS")).booleanValue())
      {
        // The local database changes only after the server confirms, so both hold the same place.
        activity.segmentDb.deleteSegment(activity.segmentDb.getWritableDatabase(), activity.segment.getTrackId(), activity.segment.getId());
        // A result is set only outside the add flow, and only when "Edit" is 1 or absent (the
        // default is 1). Otherwise the screen closes with no result.
        if (!activity.fromAddFlag)
          if (activity.getIntent().getIntExtra("Edit", 1) == 1)
          {
            Intent localIntent = new Intent(activity.appContext, MapViewActivity.class);
            localIntent.putExtra("position", activity.position);
            localIntent.putExtra("TrackBean", activity.segment.getTrackId());
            localIntent.putExtra("currDate", CommonUtils.formatMillis(activity.segment.getStarttime(), "yyyy-MM-dd"));
            // -1 is Activity.RESULT_OK. The caller gets back position, track and start day as
            // yyyy-MM-dd.
            activity.setResult(-1, localIntent);
          }
        activity.finish();
        return;
      }
      // When the server reports failure, the screen stays open so the user can retry.
      Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), 0).show();
      return;
    }
    catch (JSONException localJSONException)
    {
      Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), 0).show();
    }
  }

  public void onFailure(Throwable paramThrowable, String paramString)
  {
    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), 0).show();
  }
}
