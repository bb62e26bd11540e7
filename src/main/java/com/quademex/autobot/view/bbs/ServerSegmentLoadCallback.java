/*
 * Handles the HTTP response for one date's segment list on the server map screen. On success it
 * saves the raw response and turns each DATA item into a Segment appended to timeLines. It also
 * adds that segment's GPX points to trackPoints. It then either requests the next date in trackIds
 * or, after the last date, sends what 1 to loadHandler. A SUCCESS of false or a network failure
 * shows a network_error toast.
 */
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

class ServerSegmentLoadCallback extends AsyncHttpResponseHandler
{
  final ServerMapViewActivity activity;
  /**
   * Key passed in by the caller, used here only to name the saved response as key plus _json.
   */
  private final String cacheKey;

  ServerSegmentLoadCallback(ServerMapViewActivity activity, String cacheKey)
  {
    this.activity = activity;
    this.cacheKey = cacheKey;
  }

  @Override
  public void onFinish()
  {
  }

  @Override
  public void onFailure(Throwable error, String content)
  {
    // The request is sent from the loading thread, so this runs off the UI thread.
    this.activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        // The loading indicator is hidden here, although no message goes to loadHandler on
        // failure.
        CommonUtils2.hideLoading(activity.appContext, activity.loadingIcon, activity.loadingLayout);
      }
    });
  }

  @Override
  public void onSuccess(String response)
  {
    super.onSuccess(response);
    try
    {
      JSONObject json = new JSONObject(response);
      // The response is written before SUCCESS is checked, so unsuccessful replies are saved too,
      // while a body that is not JSON throws above and is not written.
      CommonUtils2.writeGpxFile(response, new StringBuilder(String.valueOf(this.cacheKey)).append("_json").toString());
      if (json.getBoolean("SUCCESS"))
      {
        JSONArray data = json.getJSONArray("DATA");
        int count = data.length();
        for (int index = 0; index < count; index++)
        {
          JSONObject item = data.getJSONObject(index);
          // A missing key makes getInt, getString or get throw JSONException, which ends the whole
          // callback before the next-date request.
          int accelerations = item.getInt("accelerate");
          String model = item.getString("model");
          Object speedestTime = item.get("speedest_time");
          Object avgFuel = item.get("avgfuel");
          Object distance = item.get("distance");
          String startDate = item.getString("startdate");
          Object totalTime = item.get("totaltime");
          Object maxSpeed = item.get("maxspeed");
          String endDate = item.getString("enddate");
          int brakes = item.getInt("brakes");
          int timelineId = item.getInt("timelineid");
          String address = item.getString("address");
          String description = item.getString("description");
          String name = item.getString("name");
          String type = item.getString("type");
          String trackId = item.getString("trackid");
          Segment segment = new Segment();
          segment.setAddress(address);
          // Values read with get are turned into text and parsed as float, so a JSON number or a
          // numeric string both work, and anything else throws NumberFormatException, which the
          // JSONException catch does not handle.
          segment.setAvgfuel(Float.parseFloat("" + avgFuel));
          segment.setTotalDistance(Float.parseFloat("" + distance));
          segment.setSpeedestime("" + speedestTime);
          // Dividing by 10 and multiplying back leaves the value almost unchanged, so the cast
          // truncates it: 125.7 gives 12.57, then 125.7, then 125.
          int wholeTime = (int)(Float.parseFloat("" + totalTime) / 10.0F * 10.0F);
          segment.setTotalTime(wholeTime);
          segment.setMaxSpeed(Float.parseFloat("" + maxSpeed));
          segment.setHardbrakes(brakes);
          segment.setDesc(description);
          segment.setHardaccles(accelerations);
          segment.setTilte(name);
          segment.setTrackId(trackId);
          segment.setId(timelineId);
          segment.setStarttime(DateUtils.parseDateTime(startDate));
          segment.setEndtime(DateUtils.parseDateTime(endDate));
          segment.setPlaceType(type);
          // Keeps the hours and minutes of each timestamp: a start time part of 08:15:30 and an
          // end of 09:02:10 give "08:15 - 09:02". A value without a space, or with a time shorter
          // than five characters, throws an exception outside the JSONException catch.
          segment.setTime(new StringBuilder(String.valueOf(startDate.split(" ")[1].substring(0, 5))).append(" - ").append(endDate.split(" ")[1].substring(0, 5)).toString());
          // The model is compared case-sensitively, so only exactly "stay" gives type 4, and any
          // other model gives type 1.
          if ("stay".equals(model))
            segment.setType(4);
          else
            segment.setType(1);
          this.activity.timeLines.add(segment);
          // GPX files are named by timeline id, as the activity reads them back.
          String gpxName = "gpx_trip_" + trackId + "_" + timelineId;
          // Files live under autobot/gpx on external storage, for example gpx_trip_T_7.gpx for
          // trackid T and timelineid 7.
          File gpxFile = new File(Environment.getExternalStorageDirectory(), "autobot/gpx/" + gpxName + ".gpx");
          // A file already on external storage is read directly. Otherwise it is read only if
          // downloadGpx returns true, so a failed fetch adds no points for that segment; nor does
          // a file that does not parse.
          if (gpxFile.exists() || GpxUtils.downloadGpx(gpxName))
          {
            ArrayList<TrackPoint> points = GpxUtils.parseGpx(gpxFile);
            if (points != null)
              this.activity.trackPoints.addAll(points);
          }
        }
        ServerMapViewActivity mapActivity = this.activity;
        // trackIndex advances once per successful response. With three dates, the first two
        // responses raise it to 1 and 2 and each requests that date, while the third raises it to
        // 3 and sends what 1.
        int nextIndex = 1 + mapActivity.trackIndex;
        mapActivity.trackIndex = nextIndex;
        if (nextIndex < this.activity.trackIds.size())
        {
          ServerMapViewActivity target = this.activity;
          // Uses the same key format as the first request: the md5 of user id, car id and the
          // date, concatenated.
          String trackKey = CommonUtils2.md5(new StringBuilder(String.valueOf(this.activity.urlPrefix)).append(this.activity.urlSuffix).append(this.activity.trackIds.get(this.activity.trackIndex)).toString());
          target.currentTrackId = trackKey;
          this.activity.loadSegments(this.activity.currentTrackId);
          return;
        }
        Message msg = new Message();
        msg.what = 1;
        this.activity.loadHandler.sendMessage(msg);
        return;
      }
      // When SUCCESS is false, no segments are added, trackIndex stays the same and loadHandler
      // gets no message, so the chain stops here.
      this.activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
      });
    }
    catch (JSONException e)
    {
      // A JSON error stops processing partway through the list, leaving the segments already added
      // in timeLines, with no next request and no loadHandler message.
      e.printStackTrace();
    }
  }
}
