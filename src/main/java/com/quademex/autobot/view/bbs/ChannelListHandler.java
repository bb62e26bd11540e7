/*
 * Handles the HTTP response for the channel list of BBSChannelActivity. When the body has SUCCESS
 * true, the activity's channels list is replaced with one map per DATA element, holding the
 * element's fields plus a list of its track dates, and the adapter is told to redraw. SUCCESS
 * false shows a network-error toast. The loading indicator is hidden in onFinish and again in
 * onFailure.
 */
package com.quademex.autobot.view.bbs;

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

class ChannelListHandler extends AsyncHttpResponseHandler
{
  final BBSChannelActivity activity;

  ChannelListHandler(BBSChannelActivity activity)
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
    System.out.println("response:::::::" + response);
    try
    {
      JSONObject root = new JSONObject(response);
      // getBoolean throws JSONException if SUCCESS is missing or cannot be read as a boolean, and
      // that lands in the catch below.
      if (root.getBoolean("SUCCESS"))
      {
        JSONArray data = root.getJSONArray("DATA");
        // The list is cleared only after SUCCESS is true, so a failed response keeps the entries
        // shown before. A JSONException partway through leaves a partly rebuilt list.
        this.activity.channels.clear();
        for (int i = 0; i < data.length(); i++)
        {
          // Each element becomes a map keyed by the JSON field names. ChannelListAdapter reads
          // title, cars, cover, avatar, distance, nickname, startdate and days from it, and any
          // missing field throws before the map is added.
          Map<String, Object> item = new HashMap<String, Object>();
          JSONObject channel = data.getJSONObject(i);
          JSONArray tracks = channel.getJSONArray("tracks");
          ArrayList<String> dates = new ArrayList<String>();
          dates.clear();
          for (int k = 0; k < tracks.length(); k++)
          {
            String date = tracks.getJSONObject(k).getString("dates");
            // an 11-character date loses its first character
            if (date.length() == 11)
              date = date.substring(1, 11);
            dates.add(date);
          }
          item.put("dates", dates);
          String title = channel.getString("title");
          String created = channel.getString("created");
          String cars = channel.getString("cars");
          String cover = channel.getString("cover");
          String avatar = channel.getString("avatar");
          int distance = channel.getInt("distance");
          String nickname = channel.getString("nickname");
          String startDate = channel.getString("startdate");
          String userId = channel.getString("user_id");
          int carId = channel.getInt("car_id");
          int days = channel.getInt("days");
          item.put("title", title);
          item.put("created", created);
          item.put("cars", cars);
          item.put("cover", cover);
          item.put("avatar", avatar);
          // distance is boxed as an Integer because ChannelListAdapter casts it back to Integer
          // before dividing.
          item.put("distance", Integer.valueOf(distance));
          item.put("nickname", nickname);
          item.put("startdate", startDate);
          item.put("user_id", userId);
          item.put("car_id", Integer.valueOf(carId));
          item.put("days", Integer.valueOf(days));
          System.out.println("avatar--" + i + ":" + avatar + "--->" + avatar.length());
          System.out.println("cover--" + i + ":" + cover + "--->" + cover.length());
          this.activity.channels.add(item);
        }
        this.activity.channelAdapter.notifyDataSetChanged();
        return;
      }
      // This toast is long; the failure path below shows a short one.
      Toast.makeText(this.activity, this.activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
    }
    catch (JSONException e)
    {
      // After a parse error the adapter is refreshed so it matches whatever the channels list now
      // holds.
      this.activity.channelAdapter.notifyDataSetChanged();
    }
  }

  /**
   * A transport failure hides the loading indicator directly and shows a short network-error
   * toast.
   */
  public void onFailure(Throwable error, String response)
  {
    CommonUtils2.hideLoading(this.activity.appContext, this.activity.loadingImage, this.activity.loadingLayout);
    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
  }
}
