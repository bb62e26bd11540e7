/*
 * Handles the server's reply to a track-segment save: on a reported success it deletes the local
 * segment and closes the screen, optionally returning a result for the map view; otherwise it
 * shows a network-error toast.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.view.common.MapViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

class SaveTrackCallback extends AsyncHttpResponseHandler {

  final NearPlaceGGActivity activity;

  SaveTrackCallback(NearPlaceGGActivity activity)
  {
    this.activity = activity;
  }

  public void onSuccess(String response)
  {
    Log.v("regitst response info", response);
    try
    {
      JSONObject json = new JSONObject(response);
      // A missing SUCCESS key throws JSONException and ends in the same error toast as a false
      // value.
      if (((Boolean)json.get("SUCCESS")).booleanValue())
      {
        // The local segment row, keyed by track id and segment id, is removed only after the
        // server reports success.
        activity.segmentDb.deleteSegment(activity.segmentDb.getWritableDatabase(), activity.segment.getTrackId(), activity.segment.getId());
        // A result intent is set only when the screen was not opened in add mode and its Edit
        // extra is 1 or absent; the default of 1 counts a missing extra as 1.
        if (!activity.fromAddFlag)
          if (activity.getIntent().getIntExtra("Edit", 1) == 1)
          {
            // The result carries the list position, the track id under TrackBean, and the
            // segment's start time as a yyyy-MM-dd date string.
            Intent intent = new Intent(activity.appContext, MapViewActivity.class);
            intent.putExtra("position", activity.position);
            intent.putExtra("TrackBean", activity.segment.getTrackId());
            intent.putExtra("currDate", CommonUtils.formatMillis(activity.segment.getStarttime(), "yyyy-MM-dd"));
            activity.setResult(Activity.RESULT_OK, intent);
          }
        activity.finish();
        return;
      }
      // On a false SUCCESS the screen stays open so the user can try again.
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
    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
  }
}
