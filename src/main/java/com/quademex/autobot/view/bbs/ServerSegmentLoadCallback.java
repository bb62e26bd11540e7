package com.quademex.autobot.view.bbs;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.GpxUtils;
import com.quademex.autobot.util.DateUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one track's segment response: appends segments and their GPX points, then moves on to
 * the next track id.
 */
class ServerSegmentLoadCallback extends AsyncHttpResponseHandler
{
  final ServerMapViewActivity activity;
  private final String cacheKey;

  ServerSegmentLoadCallback(ServerMapViewActivity paramServerMapViewActivity, String paramString)
  {
    this.activity = paramServerMapViewActivity;
    this.cacheKey = paramString;
  }

  @Override
  public void onFinish()
  {
  }

  @Override
  public void onFailure(Throwable paramThrowable, String paramString)
  {
    // The request is sent from the loading thread, so this runs off the UI thread.
    this.activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), 0).show();
        CommonUtils2.hideLoading(activity.appContext, activity.loadingIcon, activity.loadingLayout);
      }
    });
  }

  @Override
  public void onSuccess(String paramString)
  {
    super.onSuccess(paramString);
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      // The raw response is saved under cacheKey + "_json" before SUCCESS is checked.
      CommonUtils2.writeGpxFile(paramString, new StringBuilder(String.valueOf(this.cacheKey)).append("_json").toString());
      if (localJSONObject.getBoolean("SUCCESS"))
      {
        JSONArray localJSONArray = localJSONObject.getJSONArray("DATA");
        int i = localJSONArray.length();
        for (int j = 0; j < i; j++)
        {
          JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);
          int k = localJSONObject2.getInt("accelerate");
          String str1 = localJSONObject2.getString("model");
          // These fields are read as Object and parsed through their string form, so JSON numbers
          // and numeric strings both work; a non-numeric value throws NumberFormatException, which
          // the JSONException catch does not cover.
          Object localObject1 = localJSONObject2.get("speedest_time");
          Object localObject2 = localJSONObject2.get("avgfuel");
          Object localObject3 = localJSONObject2.get("distance");
          String str2 = localJSONObject2.getString("startdate");
          Object localObject4 = localJSONObject2.get("totaltime");
          Object localObject5 = localJSONObject2.get("maxspeed");
          String str5 = localJSONObject2.getString("enddate");
          int m = localJSONObject2.getInt("brakes");
          int n = localJSONObject2.getInt("timelineid");
          String str7 = localJSONObject2.getString("address");
          String str8 = localJSONObject2.getString("description");
          String str9 = localJSONObject2.getString("name");
          String str10 = localJSONObject2.getString("type");
          String str11 = localJSONObject2.getString("trackid");
          Segment localSegment = new Segment();
          localSegment.setAddress(str7);
          localSegment.setAvgfuel(Float.parseFloat("" + localObject2));
          localSegment.setTotalDistance(Float.parseFloat("" + localObject3));
          localSegment.setSpeedestime("" + localObject1);
          // The int cast truncates toward zero, e.g. a totaltime of "125.7" gives 125.
          int i1 = (int)(Float.parseFloat("" + localObject4) / 10.0F * 10.0F);
          localSegment.setTotalTime(i1);
          localSegment.setMaxSpeed(Float.parseFloat("" + localObject5));
          localSegment.setHardbrakes(m);
          localSegment.setDesc(str8);
          localSegment.setHardaccles(k);
          localSegment.setTilte(str9);
          localSegment.setTrackId(str11);
          localSegment.setId(n);
          localSegment.setStarttime(DateUtils.parseDateTime(str2));
          localSegment.setEndtime(DateUtils.parseDateTime(str5));
          localSegment.setPlaceType(str10);
          // The label takes HH:mm from the text after the first space of each date, e.g. "<day>
          // 08:30:12" and "<day> 09:05:00" give "08:30 - 09:05". A date with no space, or with a
          // time part shorter than 5 characters, throws.
          localSegment.setTime(new StringBuilder(String.valueOf(str2.split(" ")[1].substring(0, 5))).append(" - ").append(str5.split(" ")[1].substring(0, 5)).toString());
          // The model "stay" maps to type 4; every other model maps to 1.
          if ("stay".equals(str1))
            localSegment.setType(4);
          else
            localSegment.setType(1);
          this.activity.timeLines.add(localSegment);
          // GPX files are named by timeline id, as the activity reads them back.
          String str14 = "gpx_trip_" + str11 + "_" + n;
          File localFile = new File(Environment.getExternalStorageDirectory(), "autobot/gpx/" + str14 + ".gpx");
          // A file already on external storage is read directly. Otherwise it is read only if
          // downloadGpx returns true, so a failed fetch adds no points for that segment; nor does
          // a file that does not parse.
          if (localFile.exists() || GpxUtils.downloadGpx(str14))
          {
            ArrayList<TrackPoint> points = GpxUtils.parseGpx(localFile);
            if (points != null)
              this.activity.trackPoints.addAll(points);
          }
        }
        // trackIndex is incremented before the check. While ids remain, the next key is built from
        // urlPrefix + urlSuffix + id and loading continues through loadSegments.
        ServerMapViewActivity localServerMapViewActivity = this.activity;
        int i2 = 1 + localServerMapViewActivity.trackIndex;
        localServerMapViewActivity.trackIndex = i2;
        if (i2 < this.activity.trackIds.size())
        {
          ServerMapViewActivity localServerMapViewActivity2 = this.activity;
          String str3 = CommonUtils2.md5(new StringBuilder(String.valueOf(this.activity.urlPrefix)).append(this.activity.urlSuffix).append((String)this.activity.trackIds.get(this.activity.trackIndex)).toString());
          localServerMapViewActivity2.currentTrackId = str3;
          this.activity.loadSegments(this.activity.currentTrackId);
          return;
        }
        // loadHandler gets what 1 only after the last track, so drawing waits for every track.
        Message localMessage = new Message();
        localMessage.what = 1;
        this.activity.loadHandler.sendMessage(localMessage);
        return;
      }
      // When SUCCESS is false only a toast is shown; the loading indicator stays visible and no
      // later tracks are loaded.
      this.activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          Toast.makeText(activity, activity.getResources().getString(R.string.network_error), 1).show();
        }
      });
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
