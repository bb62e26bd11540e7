/*
 * Handles the HTTP response for the user's trip list in BBSMyTripsActivity. On SUCCESS true, it
 * rebuilds the trips list with one map per DATA element and then refreshes the adapter. Each map
 * holds title, created, startdate, days, cars, cover, distance and the element's track dates.
 * SUCCESS false shows a long network-error toast. The loading indicator is hidden in onFinish and
 * again in onFailure.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TripListHandler extends AsyncHttpResponseHandler
{
  final BBSMyTripsActivity activity;

  TripListHandler(BBSMyTripsActivity activity)
  {
    this.activity = activity;
  }

  public void onFinish()
  {
    CommonUtils2.hideLoading(this.activity.appContext, this.activity.loadingImage, this.activity.loadingLayout);
  }

  public void onSuccess(String response)
  {
    super.onSuccess(response);
    System.out.println("response::getTripsList:::::" + response);
    try
    {
      JSONObject root = new JSONObject(response);
      // Trips are cleared before SUCCESS is checked. A failed response therefore leaves the list
      // empty, and a parse error refreshes the list with the entries parsed so far.
      this.activity.trips.clear();
      // Notifies at once so the adapter's count matches the now-empty list before parsing
      // continues.
      this.activity.tripsAdapter.notifyDataSetChanged();
      if (root.getBoolean("SUCCESS"))
      {
        JSONArray data = root.getJSONArray("DATA");
        for (int i = 0; i < data.length(); i++)
        {
          Map<String, Object> item = new HashMap<String, Object>();
          JSONObject trip = data.getJSONObject(i);
          JSONArray tracks = trip.getJSONArray("tracks");
          ArrayList<String> dates = new ArrayList<String>();
          dates.clear();
          for (int j = 0; j < tracks.length(); j++)
            dates.add(tracks.getJSONObject(j).getString("dates"));
          item.put("dates", dates);
          String title = trip.getString("title");
          String created = trip.getString("created");
          String startDate = trip.getString("startdate");
          int days = trip.getInt("days");
          String cars = trip.getString("cars");
          String cover = trip.getString("cover");
          int distance = trip.getInt("distance");
          item.put("title", title);
          item.put("created", created);
          item.put("startdate", startDate);
          item.put("days", Integer.valueOf(days));
          item.put("cars", cars);
          item.put("cover", cover);
          System.out.println("cover--" + i + ":" + cover + "--->" + cover.length());
          // distance is boxed as an Integer because TripListAdapter casts it back to Integer
          // before dividing.
          item.put("distance", Integer.valueOf(distance));
          this.activity.trips.add(item);
        }
        // An empty DATA array shows no_data and hides the list (8 is GONE), returning before the
        // final adapter notification.
        if (this.activity.trips.size() == 0)
        {
          Toast.makeText(this.activity, this.activity.getResources().getString(R.string.no_data), Toast.LENGTH_LONG).show();
          this.activity.tripsList.setVisibility(View.GONE);
          return;
        }
        this.activity.tripsAdapter.notifyDataSetChanged();
        return;
      }
      Toast.makeText(this.activity, this.activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
    catch (JSONException e)
    {
      // A parse error prints the stack trace and refreshes the list with the entries parsed so
      // far. No toast is shown.
      e.printStackTrace();
      this.activity.tripsAdapter.notifyDataSetChanged();
    }
  }

  public void onFailure(Throwable error, String response)
  {
    CommonUtils2.hideLoading(this.activity.appContext, this.activity.loadingImage, this.activity.loadingLayout);
    // A transport failure shows a short network-error toast, unlike the long one shown for SUCCESS
    // false.
    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
  }
}
