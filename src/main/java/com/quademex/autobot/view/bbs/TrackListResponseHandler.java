/*
 * Parses the track-list summary reply for BBSTrackActivity. Each DATA entry is stored as a raw map
 * in extraItems. The activity's date label and "第N天" ("day N") counter are then set from pageNum.
 * Entry 0 fills the mileage ring, cost, fuel and duration widgets, and the ring is redrawn and the
 * adapter notified. A false SUCCESS or an HTTP failure shows a network-error toast.
 */
package com.quademex.autobot.view.bbs;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.TextView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrackListResponseHandler extends AsyncHttpResponseHandler {
    final BBSTrackActivity activity;

    TrackListResponseHandler(BBSTrackActivity trackActivity) {
        activity = trackActivity;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        System.out.println("response::getTrackList:::::" + response);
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
            // extraItems is cleared first, so each reply replaces the previous day's summary.
            activity.extraItems.clear();
            for (int i = 0; i < data.length(); i++) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                JSONObject entry = data.getJSONObject(i);
                Object totalDistance = entry.get("totaldistance");
                Object fuel = entry.get("fuel");
                Object driveScore = entry.get("drive_score");
                Object totalTime = entry.get("totaltime");
                Object created = entry.get("created");

                item.put("totaldistance", totalDistance);
                item.put("fuel", fuel);
                item.put("drive_score", driveScore);
                item.put("totaltime", totalTime);
                item.put("created", created);

                activity.extraItems.add(item);
            }

            // Only entry 0 is shown. An empty DATA array, a day without trips, sets only the day.
            activity.timelineText.setText((CharSequence) activity.dates.get(activity.pageNum));
            // pageNum counts from 0, so page 0 is shown as 第1天, meaning day 1.
            activity.dateView.setText("第" + (1 + activity.pageNum) + "天");
            if (activity.extraItems.isEmpty()) {
                return;
            }
            showDistance(Float.parseFloat(((Map) activity.extraItems.get(0))
                    .get("totaldistance")
                    + ""));
            TextView costView = activity.greenText;
            Object[] args = new Object[1];
            float fuelRate =
                    Float.parseFloat(((Map) activity.extraItems.get(0)).get(
                            "fuel")
                            + "");
            // Cost is kilometres times fuel per 100 km times the fuel price. Example: 25000 m at 8
            // with price 7 gives 25 × 8 / 100 × 7 = 14.0.
            args[0] = Float.valueOf(Float
                    .parseFloat(((Map) activity.extraItems.get(0))
                            .get("totaldistance") + "")
                    / 1000.0F
                    * fuelRate
                    / 100.0F
                    * CommonUtils2.getFuelPrice(activity.appContext));
            // The cost is formatted to one decimal.
            costView.setText(String.format("%.1f", args));
            activity.oilText.setText(""
                    + String.format("%.1f",
                    Float.parseFloat(((Map) activity.extraItems.get(0))
                            .get("fuel") + "")));
            // The duration is truncated to an int by the same 10*(x/10) cast as the timeline. The
            // value text and the unit text are produced from that same int.
            activity.heightText.setText(CommonUtils2.formatDurationShort(
                    activity, (int) (10.0F * (Float
                            .parseFloat(((Map) activity.extraItems.get(0))
                                    .get("totaltime") + "") / 10.0F))));
            activity.timeUnitText.setText(CommonUtils2.getDurationUnit(
                    activity, (int) (10.0F * (Float
                            .parseFloat(((Map) activity.extraItems.get(0))
                                    .get("totaltime") + "") / 10.0F))));
            // The ring is invalidated after all its setters so it redraws with the new value,
            // unit, angle and radius.
            activity.mileageCircle.invalidate();
            activity.timelineAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String response) {
        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        // The loading indicator is hidden only on HTTP failure; onSuccess and onFinish leave it
        // untouched.
        CommonUtils2.hideLoading(activity, activity.loadingImage, activity.loadingLayout);
    }

    /**
     * Distance is in metres. Values above 1000 are shown in km with one decimal, for example 2500
     * shows "2.5" km; exactly 1000 shows "1000.0" m.
     */
    public void showDistance(float distance) {
        if (distance > 1000.0F) {
            activity.mileageCircle.setUnit("km");
            activity.mileageCircle
                    .setValue(String.format("%.1f", (float) (distance / 1000.0F)));
        } else {
            activity.mileageCircle.setUnit("m");
            activity.mileageCircle.setValue(String.format("%.1f", distance));
        }
        // A full 360° sweep corresponds to 200000 m, so 50000 m gives 90°. Longer distances give
        // angles beyond 360.
        activity.mileageCircle.setSweepAngle((int) (distance / 200000.0F * 360.0F));
        // The radius grows in steps. Because the earlier branches are tested first, the boundary
        // values 10000, 20000 and 30000 take the smaller radius (45, 50 and 55). NaN matches no
        // branch and keeps the current radius.
        if (distance < 1000.0F)
            activity.mileageCircle.setRadius(40);
        else if ((distance >= 1000.0F) && (distance <= 10000.0F))
            activity.mileageCircle.setRadius(45);
        else if ((distance >= 10000.0F) && (distance <= 20000.0F))
            activity.mileageCircle.setRadius(50);
        else if ((distance >= 20000.0F) && (distance <= 30000.0F))
            activity.mileageCircle.setRadius(55);
        else if (distance > 30000.0F)
            activity.mileageCircle.setRadius(60);
    }
}
