/*
 * Builds the rows of a track's timeline list from NavigationDetail items of four kinds: stops,
 * drives, photo groups and fuel stops. getView picks a layout by the item's type and reuses a
 * recycled row only when it carries a holder tagged for that layout, then fills it from the item.
 * Stop and drive rows get click listeners that call openMap, which starts a map screen chosen by
 * locale. Unnamed stops in a China locale trigger a Baidu reverse-geocoding request through
 * loadPlaceName, whose reply goes to PoiNameCallback. savePlace writes a place's name, address and
 * type to the databases.
 */
package com.quademex.autobot.adapter;

import com.loopj.android.http.RequestParams;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.bean.LocationRecord;
import com.quademex.autobot.bean.NavigationDetail;
import com.quademex.autobot.bean.PhotoItem;
import com.quademex.autobot.bean.RecordInfo;
import com.quademex.autobot.bean.StationEntry;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.common.GoogleMapViewActivity;
import com.quademex.autobot.view.common.MapViewActivity;

import java.util.Date;
import java.util.List;

public class TrackItemAdapter extends BaseAdapter {

    /**
     * Shared singleton loader used for photo thumbnails.
     */
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Used to read settings, check the locale, start map screens and, passed on, for place
     * lookups.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, held as given; every position passed to getCount, getItem and getView
     * indexes into it.
     */
    private List<NavigationDetail> items;

    public TrackItemAdapter(Context context, List<NavigationDetail> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The base result is discarded and the item's own type number is returned: 1 stop, 2
        // drive, 3 photo group, 4 fuel stop, matching the branches in getView.
        super.getItemViewType(position);
        int type = this.items.get(position).getType();
        return type;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        TrackViewHolder holder = null;
        // Each type has its own layout and holder fields. The holder is stored on the row as a tag
        // keyed by that layout's id, so a recycled row from another type lacks the key and a fresh
        // row is inflated instead.
        if (this.getItemViewType(position) == 1) {

            if (convertView != null && convertView.getTag(R.layout.include_stoppoint) != null) {
                holder = (TrackViewHolder) convertView
                        .getTag(R.layout.include_stoppoint);
            } else {
                holder = new TrackViewHolder();
                // Inflated without a parent; the holder caches the child views so later bindings
                // skip findViewById.
                convertView = inflater.inflate(R.layout.include_stoppoint, null);
                holder.placeName = ((TextView) convertView.findViewById(R.id.tv_palce));
                holder.stopHours = ((TextView) convertView.findViewById(R.id.tv_totle_time));
                holder.stopHoursUnit = ((TextView) convertView.findViewById(R.id.tv_totle_time_unit));
                holder.stopMinutes = ((TextView) convertView.findViewById(R.id.tv_totle_time_min));
                holder.stopMinutesUnit = ((TextView) convertView.findViewById(R.id.tv_totle_time_min_unit));
                holder.stopTime = ((TextView) convertView.findViewById(R.id.tv_time));
                holder.stopIcon = ((ImageView) convertView.findViewById(R.id.img_stop));
                convertView.setTag(R.layout.include_stoppoint, holder);
            }

        } else if (this.getItemViewType(position) == 2) {
            if (convertView != null && convertView.getTag(R.layout.include_drivepoint) != null) {
                holder = (TrackViewHolder) convertView
                        .getTag(R.layout.include_drivepoint);
            } else {
                holder = new TrackViewHolder();
                convertView = inflater.inflate(R.layout.include_drivepoint, null);
                holder.distanceLayout = convertView.findViewById(R.id.ll_km_map);
                holder.driveInfoLayout = convertView.findViewById(R.id.rl_drive_left);
                holder.distanceText = ((TextView) convertView.findViewById(R.id.tv_km_num));
                holder.avgSpeedText = ((TextView) convertView.findViewById(R.id.tv_avgspeed_num));
                holder.driveHours = ((TextView) convertView
                        .findViewById(R.id.tv_totle_time));
                holder.driveHoursUnit = ((TextView) convertView
                        .findViewById(R.id.tv_totle_time_unit));
                holder.driveMinutes = ((TextView) convertView.findViewById(R.id.tv_totle_time_min));
                holder.driveMinutesUnit = ((TextView) convertView.findViewById(R.id.tv_totle_time_min_unit));
                holder.driveTime = ((TextView) convertView.findViewById(R.id.tv_time));
                holder.driveIcon = ((ImageView) convertView.findViewById(R.id.img_point));
                convertView.setTag(R.layout.include_drivepoint, holder);
            }

        } else if (this.getItemViewType(position) == 3) {
            if (convertView != null && convertView.getTag(R.layout.include_picpoint) != null) {
                holder = (TrackViewHolder) convertView
                        .getTag(R.layout.include_picpoint);
            } else {
                holder = new TrackViewHolder();
                convertView = inflater.inflate(R.layout.include_picpoint, null);
                holder.photoImage = ((ImageView) convertView.findViewById(R.id.img_pic));
                holder.photoCount = ((TextView) convertView.findViewById(R.id.tv_total_num));
                holder.photoTime = ((TextView) convertView.findViewById(R.id.tv_time));
                convertView.setTag(R.layout.include_picpoint, holder);
            }

        } else if (this.getItemViewType(position) == 4) {
            if (convertView != null && convertView.getTag(R.layout.include_gaspoint) != null) {
                holder = (TrackViewHolder) convertView
                        .getTag(R.layout.include_gaspoint);
            } else {
                holder = new TrackViewHolder();
                convertView = inflater.inflate(R.layout.include_gaspoint, null);
                holder.stationName = ((TextView) convertView
                        .findViewById(R.id.tv_position_name));
                holder.gasInterval = ((TextView) convertView.findViewById(R.id.tv_totle_num));
                holder.gasIntervalUnit = ((TextView) convertView.findViewById(R.id.tv_totle_num_unit));
                holder.avgFuelText = ((TextView) convertView
                        .findViewById(R.id.tv_avgfuel_num));
                holder.fuelAmountText = ((TextView) convertView.findViewById(R.id.tv_fuel_num));
                holder.costText = ((TextView) convertView.findViewById(R.id.tv_cost_num));
                holder.fuelPriceText = ((TextView) convertView
                        .findViewById(R.id.tv_fuel_price_num));
                holder.gasTime = ((TextView) convertView.findViewById(R.id.tv_time));
                convertView.setTag(R.layout.include_gaspoint, holder);
            }
        }

        // Read on every bind: when the sp_setting_track setting is off, drive rows hide their
        // distance and speed block.
        boolean isShow = SettingsPrefs.getBoolean(context, "sp_setting_track");

        // For a type outside 1 to 4 no branch above runs, the holder stays null, no case below
        // runs and convertView is returned as passed.
        switch (this.items.get(position).getType()) {
            case 1: {
                LocationRecord stopPoint = this.items.get(position).getLocation();
                // The stop's time value is treated as seconds and cast to int for setDuration,
                // which fills the hour and minute views.
                this.setDuration((int) stopPoint.getTime(), holder.stopHours, holder.stopHoursUnit, holder.stopMinutes);
                holder.placeName.setText(stopPoint.getCode());
                holder.stopTime.setText(stopPoint.getAddress());
                holder.stopIcon.setOnClickListener(new StopPointClickListener(this, stopPoint));

                // A blank name or one of the generic stop labels in Chinese, English or Russian
                // means no real place is known yet, so a lookup is started; a named stop is shown
                // as is.
                if (holder.placeName.getText() == null || "".equals(holder.placeName.getText().toString().trim()) || "停留点".equals(holder.placeName.getText().toString().trim()) || "停留地点".equals(holder.placeName.getText().toString().trim())
                    || "stay".equals(holder.placeName.getText().toString().trim()) || "остаться".equals(holder.placeName.getText().toString().trim())) {
                    System.out.println("-----------getLocationName");
                    this.loadPlaceName(this.context, holder.placeName, stopPoint);
                }

                break;
            }
            case 2: {
                RecordInfo DrivePoint = this.items.get(position).getVehicle();
                this.setDuration((int) DrivePoint.getTimestamp(), holder.driveHours, holder.driveHoursUnit, holder.driveMinutes);
                holder.driveTime.setText(DrivePoint.getOwner());
                holder.driveIcon.setOnClickListener(new DrivePointClickListener(this, DrivePoint));

                // With the setting on, status 10 hides the block; INVISIBLE rather than GONE keeps
                // the row height the same either way.
                if (isShow) {
                    if (DrivePoint.getStatus() == 10) {
                        holder.driveInfoLayout.setVisibility(View.INVISIBLE);
                    } else {
                        holder.driveInfoLayout.setVisibility(View.VISIBLE);
                        // Distance shows getPlate and average speed shows getModel; the distance
                        // area's map listener is attached only while the block is visible.
                        holder.distanceText.setText(DrivePoint.getPlate());
                        holder.avgSpeedText.setText(DrivePoint.getModel());
                        holder.distanceLayout.setOnClickListener(new DriveDistanceClickListener(this, DrivePoint));
                    }
                } else {
                    holder.driveInfoLayout.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 3: {

                List<PhotoItem> mPhotos = this.items.get(position).getItems();
                if (mPhotos.get(mPhotos.size() - 1).getUrl().contains("http://")) {

                    imageLoader.displayImage(mPhotos.get(0).getUrl(),
                                  holder.photoImage, new EmptyImageLoadingListener(this));
                } else {
                    imageLoader.displayImage("file://" + mPhotos.get(mPhotos.size() - 1).getUrl(), holder.photoImage);

                }

                // The count is the list size, and the time text is the first photo's time, a wave
                // dash, then the last photo's time.
                holder.photoCount.setText(new StringBuilder(String.valueOf(mPhotos
                                                                          .size())).toString());
                holder.photoTime
                        .setText(new StringBuilder(
                                String.valueOf(mPhotos.get(0).getTime()))
                                         .append("～")
                                         .append(mPhotos.get(mPhotos.size() - 1)
                                                        .getTime()).toString());
                holder.photoImage.setOnClickListener(new PhotoClickListener(this, mPhotos));

                break;
            }
            case 4: {

                StationEntry entry = this.items.get(position).getStation();
                GasStationInfo info = entry.getStation();

                holder.stationName.setText(info.getName());
                // Zero distance with a known previous fill-up time shows the gap in days between
                // the previous and this fill-up, and hides the average consumption.
                if (info.getDistance() == 0 && info.getLastDateTime() > 0) {
                    int days = DateUtils.daysBetween(new Date(info.getLastDateTime()), new Date(info.getDateTime()));
                    holder.gasInterval.setText(new StringBuilder(String.valueOf(days)).toString());
                    holder.gasIntervalUnit.setText(R.string.day);

                    holder.avgFuelText.setVisibility(View.GONE);
                } else {
                    // Otherwise the distance, taken as metres, is shown in km to one decimal, e.g.
                    // 152340 gives 152.3, and the average line is shown.
                    holder.gasInterval.setText(String.format("%.1f",
                                                   info.getDistance() / 1000));
                    holder.gasIntervalUnit.setText("km");
                    holder.avgFuelText.setVisibility(View.VISIBLE);
                    float avgConsume = 0;
                    if (info.getFuelPrice() != 0 && info.getDistance() != 0) {
                        // Litres bought divided by hundreds of kilometres gives L/100 km. E.g.
                        // cost 300 at price 7.5 is 40 L, and over 500000 m that is 40 / 5 = 8.0. A
                        // zero price or zero distance leaves the figure at 0.
                        avgConsume = (info.getCost() / info.getFuelPrice())
                                     / (info.getDistance() / (100 * 1000));
                    }
                    holder.avgFuelText.setText(String.format("%.1f", avgConsume));
                }
                // Cost is rounded to a whole number and price shown to one decimal. Fuel amount is
                // cost over price, e.g. 300 / 7.5 gives 40.0, and a zero price shows 0.0 instead
                // of being divided by.
                holder.costText.setText(String.format("%.0f", info.getCost()));
                holder.fuelPriceText.setText(String.format("%.1f", info.getFuelPrice()));
                if (info.getFuelPrice() != 0) {
                    holder.fuelAmountText.setText(String.format("%.1f",
                                                   info.getCost() / info.getFuelPrice()));
                } else {
                    holder.fuelAmountText.setText("0.0");
                }
                holder.gasTime.setText(entry.getLabel());

                break;
            }
        }

        // Returned whether reused or freshly inflated; the same view carries the holder tag for
        // later recycling.
        return convertView;
    }

    /**
     * 设置停留时间
     */
    private void setDuration(int seconds, TextView hoursView,
                             TextView hoursUnitView, TextView minutesView) {
        // Splits into whole hours and leftover minutes and drops leftover seconds. Example: 5430 s
        // gives 5430 / 3600 = 1 hour and 1830 / 60 = 30 minutes.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        // Under one hour, the hour number and its unit are removed with GONE, leaving only
        // minutes; minutes are always written, so 45 s shows as 0.
        if (hours > 0) {
            hoursView.setText(new StringBuilder(String.valueOf(hours)).toString());
            hoursView.setVisibility(View.VISIBLE);
            hoursUnitView.setVisibility(View.VISIBLE);
        } else {
            hoursView.setVisibility(View.GONE);
            hoursUnitView.setVisibility(View.GONE);
        }
        minutesView.setText(new StringBuilder(String.valueOf(minutes)).toString());
    }

    /**
     * Shared by the three row listeners: the int goes under SegmentBean, the label under TrackBean
     * and the date string under CurrDate. A China locale opens MapViewActivity, any other
     * GoogleMapViewActivity.
     */
    void openMap(int segmentId, String label, String date) {
        Intent intent = new Intent();
        // Needed because the context may be a non-Activity context, which cannot start an activity
        // without a new task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (CommonUtils2.isChinaLocale(context)) {
            intent.setClass(this.context, MapViewActivity.class);
        } else {
            intent.setClass(this.context, GoogleMapViewActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("SegmentBean", segmentId);
        bundle.putString("TrackBean", label);
        bundle.putString("CurrDate", date);
        intent.putExtras(bundle);
        this.context.startActivity(intent);
    }

    private void loadPlaceName(Context context, TextView mTvName,
                               LocationRecord stopPoint) {

        // A zero latitude or longitude counts as no position: the name is cleared and no request
        // is made.
        if (stopPoint.getLat() == 0 || stopPoint.getLng() == 0) {
            mTvName.setText("");
        } else {
            // Only a China locale gets a lookup; elsewhere the name is left as it was.
            if (CommonUtils2.isChinaLocale(context)) {

                // Baidu reverse-geocoding request with latitude first. The reply comes wrapped by
                // the callback parameter and is handed to PoiNameCallback with this adapter, the
                // name view, the context and the stop.
                String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&callback=renderReverse"
                             + "&location="
                             + stopPoint.getLat()
                             + ","
                             + stopPoint.getLng()
                             + "&output=json&pois=1";
                HttpUtil.get(
                        url,
                        new RequestParams(),
                        new PoiNameCallback(this, mTvName, context, stopPoint));
            }
        }
    }

    /**
     * Does nothing unless the stop has a non-empty label. Otherwise it writes name, address and
     * place type with is_sync 0 to the segment row keyed by the stop's sort index, then sets
     * is_sync to 0 on the track row keyed by the label. Each database helper is opened and closed
     * within the call.
     */
    public void savePlace(Context context, String name, String addresss, String placeType, LocationRecord stopPoint) {
        if (stopPoint.getLabel() != null && !"".equals(stopPoint.getLabel())) {
            AutobotDatabase dbUtil = new AutobotDatabase(context);
            ContentValues values = new ContentValues();
            values.put("address", addresss);
            values.put("name", name);
            values.put("place_type", placeType);
            values.put("is_sync", 0);
            dbUtil.updateSegment(stopPoint.getSortIndex(), values);
            dbUtil.close();

            TrackDatabase dbs = new TrackDatabase(context);
            ContentValues valudes2 = new ContentValues();
            valudes2.put("is_sync", 0);
            dbs.updateTrack(stopPoint.getLabel(), valudes2);
            dbs.close();
        }

    }
}
