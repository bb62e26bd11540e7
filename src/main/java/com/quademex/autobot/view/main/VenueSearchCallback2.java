/*
 * Handles a venue search reply: it hides the loading indicator, rebuilds the activity's
 * nearby-place list from the venues array, adds an entry for the typed query when there is one,
 * and installs a new adapter, or shows a network-error toast.
 */
package com.quademex.autobot.view.main;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.NearbyPlaceAdapter;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VenueSearchCallback2 extends AsyncHttpResponseHandler {

  final NearPlaceGGActivity activity;

  VenueSearchCallback2(NearPlaceGGActivity activity)
  {
    this.activity = activity;
  }

  public void onSuccess(String content)
  {
    CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
    try
    {
      JSONObject json = new JSONObject(content);
      // The reply must hold a response object with a venues array; if either is missing,
      // JSONException leads to the error toast.
      JSONArray venues = new JSONObject(json.get("response").toString()).getJSONArray("venues");
      // A new list replaces the old one on each reply, so results from earlier searches never mix
      // in.
      activity.placeNames = new ArrayList<>();
      for (int i = 0; i < venues.length(); i++) {
        JSONObject venue = venues.getJSONObject(i);
        activity.placeNames.add(venue.toString());
      }
      // The query entry goes last, after all venues, and is skipped only when the query equals the
      // empty string.
      if (!"".equals(activity.searchQuery))
        activity.placeNames.add("{\"name\":\"使用 '" + activity.searchQuery + "'\"}");
      // Each venue is kept as a raw JSON string, so the adapter has to parse every entry,
      // including the query entry, which carries only a name field.
      activity.listAdapter = new NearbyPlaceAdapter(activity.appContext, activity.placeNames, R.layout.nearby_item);
      activity.nearbyList.setAdapter(activity.listAdapter);
      return;
    }
    catch (JSONException e)
    {
      Toast.makeText(activity.appContext, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }
  }

  public void onFailure(Throwable error, String content)
  {
    CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
  }
}
