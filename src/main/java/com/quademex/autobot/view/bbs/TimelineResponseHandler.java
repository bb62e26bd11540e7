/*
 * Parses the timeline reply for BBSTrackActivity. Each DATA entry becomes a HashMap of raw fields
 * in dataItems and a Segment in timelines, and the two lists are built in parallel. Entry counts
 * then adjust headerOffset according to refreshMode, which BBSTrackRefreshListener sets. On
 * success the chain continues with loadTrackImages for the same trackId. A false SUCCESS or an
 * HTTP failure shows a network-error toast; only the HTTP failure path also hides the loading
 * indicator.
 */
package com.quademex.autobot.view.bbs;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimelineResponseHandler extends AsyncHttpResponseHandler {
    final BBSTrackActivity activity;

    TimelineResponseHandler(BBSTrackActivity trackActivity) {
        activity = trackActivity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("response::getTimelineList:::::" + response);
        try {
            JSONObject result = new JSONObject(response);
            if (!result.getBoolean("SUCCESS")) { // if request return
                // false
                Toast.makeText(activity, activity
                        .getResources().getString(R.string.network_error),
                        Toast.LENGTH_LONG).show();
                return;
            }
            JSONArray data = result.getJSONArray("DATA");
            // Both lists are cleared together, so index i in dataItems and index i in timelines
            // describe the same entry.
            activity.timelines.clear();
            activity.dataItems.clear();
            for (int i = 0; i < data.length(); i++) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                JSONObject entry = data.getJSONObject(i);
                // getInt and getString throw JSONException on a missing key. That abandons the
                // loop partway, with the lists holding only the entries parsed so far.
                int accelerate = entry.getInt("accelerate");
                String model = entry.getString("model");
                Object avgSpeed = entry.get("avgspeed");
                Object speedestTime = entry.get("speedest_time");
                Object avgFuel = entry.get("avgfuel");
                Object distance = entry.get("distance");

                String startDate = entry.getString("startdate");
                Object totalTime = entry.get("totaltime");
                Object maxSpeed = entry.get("maxspeed");
                String endDate = entry.getString("enddate");
                int brakes = entry.getInt("brakes");
                int timelineId = entry.getInt("timelineid");
                String address = entry.getString("address");
                String description = entry.getString("description");
                String name = entry.getString("name");
                String type = entry.getString("type");
                item.put("accelerate", Integer.valueOf(accelerate));
                item.put("model", model);
                // The avgspeed value is stored under the drive_score key.
                item.put("drive_score", avgSpeed);
                item.put("speedest_time", speedestTime);
                item.put("avgfuel", avgFuel);
                item.put("distance", distance);
                item.put("timelineid", Integer.valueOf(timelineId));
                item.put("startdate", startDate);
                // 10*(x/10) followed by a cast truncates toward zero; for example "125.7" gives
                // 125. A JSON null prints as "null", so parseFloat throws NumberFormatException,
                // which the JSONException catch does not handle.
                item.put("totaltime", Integer.valueOf((int) (10.0F * (Float
                        .parseFloat(totalTime + "") / 10.0F))));
                item.put("maxspeed", maxSpeed);
                item.put("enddate", endDate);
                item.put("brakes", Integer.valueOf(brakes));
                Segment segment = new Segment();
                segment.setAddress(address);
                segment.setAvgfuel(Float.parseFloat(avgFuel + ""));
                segment.setTotalDistance(Float
                        .parseFloat(distance + ""));
                segment.setSpeedestime(speedestTime + "");
                segment.setTotalTime((int) (10.0F * (Float
                        .parseFloat(totalTime + "") / 10.0F)));
                segment.setMaxSpeed(Float.parseFloat(maxSpeed + ""));
                segment.setHardbrakes(brakes);
                segment.setDesc(description);
                segment.setHardaccles(accelerate);
                segment.setTilte(name);
                segment.setId(timelineId);
                segment.setStarttime(DateUtils
                        .parseDateTime(startDate));
                segment.setEndtime(DateUtils.parseDateTime(endDate));
                segment.setPlaceType(type);
                // The dates are expected to have a time after a space, such as "<date> 08:30:15".
                // The first five characters of that part give "08:30". A value without a space
                // makes index 1 throw ArrayIndexOutOfBoundsException.
                String[] startParts = startDate.split(" ");
                String[] endParts = endDate.split(" ");
                segment.setTime(startParts[1].substring(0, 5) + "～"
                        + endParts[1].substring(0, 5));
                // A model of exactly "stay" gives segment type 4; any other model gives type 1.
                if ("stay".equals(model))
                    segment.setType(4);
                else
                    segment.setType(1);
                activity.timelines.add(segment);
                activity.dataItems.add(item);
            }

            // segmentCount takes imageCount as it stood before this reply. imageCount then becomes
            // the new entry count.
            activity.segmentCount = activity.imageCount;

            activity.imageCount = activity.timelines.size();

            // Forward or initial loads (mode 0 or 1) add the new count. Backward loads (mode 2)
            // subtract the old count. Example: offset 5, previous page 3 entries, new page 4
            // entries gives 9 going forward and 2 going back.
            if (activity.refreshMode == 0) {
                activity.headerOffset = (activity.headerOffset + activity.imageCount);
            } else if (activity.refreshMode == 1) {
                activity.headerOffset = (activity.headerOffset + activity.imageCount);
            } else if (activity.refreshMode == 2) {
                activity.headerOffset = (activity.headerOffset - activity.segmentCount);
            }
            // Images are requested only after the timeline parsed fully, for the same trackId.
            activity.loadTrackImages(activity.trackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String response) {
        Toast.makeText(activity, activity.getResources()
                .getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        CommonUtils2.hideLoading(activity, activity.loadingImage,
                activity.loadingLayout);
    }
}
