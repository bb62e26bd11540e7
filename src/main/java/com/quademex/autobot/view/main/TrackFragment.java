/*
 * Runs the main drawer screen: a timeline list for one chosen day, topped by a header of that
 * day's track statistics, plus panels for the camera, the parking or driving state, and the device
 * connection. onCreate opens two database helpers, which onDestroy closes. onCreateView inflates
 * the layout and a separate list header that ButterKnife binds, sets up the list and works out the
 * range of days. onActivityCreated then wires the click listeners. Each onResume registers the
 * broadcast receiver, announces the connection state, reloads the timeline for currentDate on a
 * LoadDataThread, sets the Bluetooth and record buttons by account type, and refreshes the camera
 * and parking panels; onPause unregisters the receiver. Day navigation moves through the page and
 * totalDays counters, and onActivityResult turns a returned page back into a date.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.TimelineAdapter;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.ble.BleHelper;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.oad.FwUpdateActivity;
import com.quademex.autobot.service.BleHelperService;
import com.quademex.autobot.service.GoogleGeoLoggerService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.DrawerCircleView;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.TrackManager;
import com.quademex.autobot.view.camera.FirmwareUtil;
import com.quademex.autobot.view.common.GoogleMapViewActivity;
import com.quademex.autobot.view.common.MapViewActivity;
import com.quademex.camera.Camera;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The listeners, the broadcast receiver, the handler and the loading thread are separate classes
 * that are given this fragment, so the package-private members here are the ones they can reach.
 */
public class TrackFragment extends Fragment {

    /**
     * Request code for enabling Bluetooth; when the result is RESULT_OK, onActivityResult sends a
     * GATT-disconnected broadcast.
     */
    private static final int REQUEST_ENABLE_BT = 2001;
    /**
     * Static, so one value is shared by every instance; each onCreate overwrites it with the host
     * activity's Application.
     */
    static AppContext appContext;
    /**
     * The three loading views are static as well and are reassigned by initViews each time a view
     * is built; loadTimeline uses them to show the refreshing indicator.
     */
    static LinearLayout imageLoadingLayout;
    static ImageView loadingImage;
    static TextView loadingText;
    @Bind(R.id.open_gps)
    TextView mOpenGps;
    @Bind(R.id.rl_camera)
    RelativeLayout mCameraRL;
    @Bind(R.id.iv_parking_picture)
    ImageView mBackgroundPicIV;
    @Bind(R.id.rl_parking)
    RelativeLayout mDriveModelRL;
    @Bind(R.id.iv_camera_state)
    ImageView mCameraStateIV;
    @Bind(R.id.tv_location)
    TextView mParkingLocation;
    @Bind(R.id.rl_map)
    RelativeLayout mMapRL;
    @Bind(R.id.tv_parking_time)
    TextView mParkingTime;
    /**
     * Shown in the fourth header cell by showTrackStats for magic and phone accounts.
     */
    float avgSpeed;
    /**
     * startDate is the account creation time, today is the start of the current day as fixed in
     * initViews, and currentDate is the day whose timeline is on screen.
     */
    Date startDate, today, currentDate;
    Track track;
    View footerView;
    MainActivity mainActivity;
    TimelineAdapter timeLineAdapter;
    ArrayList<TimeLine> timeLines;
    ListView timeLineList;
    private TextView shareView;
    private TextView nextDayView;
    private TextView prevDayView;
    private RelativeLayout topTimeLayout;
    private DrawerCircleView scoreView;
    private ImageView driveView;
    private LayoutInflater inflater;
    /**
     * Both count days from startDate; page equals totalDays for today, and a smaller page means an
     * earlier day.
     */
    private long totalDays = 0;
    int page = 0;
    AutobotDatabase dbHelper;
    HashMap<String, ArrayList<TimeLine>> timeLineMap;
    ImageView startView, bluetoothView, connectStatusView;
    BleHelper bleConnection;
    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * fragment is resumed.
     */
    private final BroadcastReceiver gattReceiver = new BleStateReceiver(
            this);
    /**
     * A value of 2 makes initCameraAndParkingViews show driving mode even when no logger service
     * is running.
     */
    int parkingState = 0;
    /**
     * Recomputed on every onResume from the account's device flags and user type.
     */
    boolean isPro = false;
    private View headerView;
    final TrackFragmentHandler syncCallback = new TrackFragmentHandler(
            this);
    TrackDatabase trackDao;
    /**
     * setupPhoneRecordButton sets this to true when it finds recording active, and it is the only
     * place in this class that assigns it.
     */
    boolean isRecording = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; in any other activity it throws
        // ClassCastException and the fragment cannot start.
        mainActivity = (MainActivity) getActivity();
        appContext = (AppContext) mainActivity.getApplication();
        // Both helpers opened here are closed in onDestroy.
        trackDao = new TrackDatabase(appContext);
        dbHelper = new AutobotDatabase(appContext);
    }

    void initCameraAndParkingViews() {
        // Called at the end of every onResume, so these listeners and texts are applied again each
        // time the fragment returns to the foreground.
        mCameraRL.setOnClickListener(new CameraClickListener(this));
        mCameraRL.setVisibility(View.VISIBLE);
        mMapRL.setVisibility(View.GONE);
        // When no latest photo exists, the background keeps whatever image it already shows.
        Bitmap rawBitmap = FirmwareUtil.getLatestPhotoBitmap();
        if (rawBitmap != null) {
            mBackgroundPicIV.setImageBitmap(rawBitmap);
        }
        // 判断预览是否开启
        if (Camera.isConnectedToCamera()) {
            // 预览状态下，直接设置mCameraStateIV
            mCameraStateIV.setImageResource(R.drawable.btn_home_record_connect);
            // 实时监听预览状态判断是否开启录像
            Camera.checkConnection()
                    .subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RecordingStateAction(this));
        } else {
            // 没连接的
            mCameraStateIV.setImageResource(R.drawable.btn_home_record_no);
        }
        // 停车模式初始化
        mDriveModelRL.setOnClickListener(new DriveClickListener(this));
        // 判断当前是否处于驾驶模式
        if (CommonUtils2.isServiceRunning(mainActivity,
                "com.quademex.autobot.service.GeoLoggerService")
                || CommonUtils2.isServiceRunning(mainActivity,
                GoogleGeoLoggerService.class.getName()) || parkingState == 2) {
            // 驾驶模式
            mParkingLocation.setText(R.string.driving_model);
            // Both branches format a two-element array as first:second followed by "h", with no
            // zero padding; for example {2, 5} becomes "2:5h".
            int[] times = CommonUtils2.getSyncTimeDiffHM(mainActivity);
            String time = new StringBuilder(String.valueOf(times[0]))
                    .append(":").append(times[1]).append("h").toString();
            mParkingTime.setText(time);
        } else {
            // 初始化停车地点和停车时间
            int[] times = CommonUtils2.getParkingDurationHM(mainActivity);
            String time = new StringBuilder(String.valueOf(times[0]))
                    .append(":").append(times[1]).append("h").toString();
            mParkingTime.setText(time);
            // Limits the address text to the screen width minus 20 dp, so a long address does not
            // run past the screen edge.
            mParkingLocation.setMaxWidth(CommonUtils2.getScreenWidth(appContext)
                    - CommonUtils2.dpToPx(appContext, 20.0F));
            // 获取当前的经纬度，并显示地址信息
            LatLng currLoc = CommonUtils2.getLastTrackPoint(appContext);
            // The geocode result is delivered on the main thread, where ParkingLocationAction is
            // allowed to touch views.
            CommonUtils2.reverseGeocode(appContext, currLoc.latitude, currLoc.longitude)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ParkingLocationAction(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // shareView belongs to the activity's layout, not this fragment's, so it can only be
        // looked up once the activity exists; initListeners needs it along with the views that
        // initViews found in onCreateView.
        shareView = (TextView) mainActivity.findViewById(R.id.tv_share);
        shareView.setVisibility(View.VISIBLE);
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so that initListView can inflate the footer.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.activity_maindrawer, container,
                false);
        // The header is inflated with no parent and later attached through addHeaderView; binding
        // against it resolves the @Bind fields inside the header.
        headerView = inflater.inflate(R.layout.drawer_header, null);
        ButterKnife.bind(this, headerView);
        // Must exist before initViews, which hands the list to the adapter and checks its size to
        // decide on the footer.
        timeLines = new ArrayList<TimeLine>();
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shareView != null) {
            shareView.setVisibility(View.VISIBLE);
        }
        // 记录状态
        if (SettingsPrefs.getBoolean(appContext, "sp_setting_track")) {
            mOpenGps.setText(getString(R.string.close_gps_record));
        } else {
            mOpenGps.setText(getString(R.string.open_gps_record));
        }
        // Registered before sendConnectionStatus, so the status broadcasts it sends for phone
        // accounts find the receiver already in place; the matching unregister is in onPause.
        appContext.registerReceiver(gattReceiver, buildGattFilter());
        sendConnectionStatus();
        // The timeline for the chosen day is reloaded on every resume, not only the first.
        loadTimeline(currentDate);
        // BLE needs API level 18; on older versions the Bluetooth and status buttons keep their
        // layout visibility.
        if (Build.VERSION.SDK_INT >= 18) {
            bleConnection = new BleHelper(appContext);
            if (!bleConnection.isEnabled()) {
                bluetoothView.setVisibility(View.VISIBLE);
                connectStatusView.setVisibility(View.GONE);
                startView.setVisibility(View.GONE);
            } else {
                bluetoothView.setVisibility(View.GONE);
                connectStatusView.setVisibility(View.VISIBLE);
                updateConnectStatusIcon();
                startView.setVisibility(View.GONE);
            }
        }

        // Runs after the Bluetooth block, so a phone account ends up with the record button shown
        // and both Bluetooth buttons hidden.
        setupPhoneRecordButton();
        Map<String, Boolean> sm = CommonUtils2.getAutoBotTypes(appContext);
        // The account counts as pro if any of the magic, mini or pro flags is set, or if the user
        // type is phone; otherwise all three buttons are hidden, overriding what the steps above
        // set.
        if (sm.get("magic") || sm.get("mini")
                || "phone".equalsIgnoreCase(CommonUtils2.getUserType(appContext))
                || sm.get("pro")) {
            isPro = true;
        } else {
            isPro = false;
            bluetoothView.setVisibility(View.GONE);
            connectStatusView.setVisibility(View.GONE);
            startView.setVisibility(View.GONE);
        }
        initCameraAndParkingViews();
    }

    private void updateConnectStatusIcon() {
        // Switches to the not-connected image only outside the China locale and only when neither
        // logger service is running; in every other case the current icon stays.
        if (!CommonUtils2.isChinaLocale(appContext)
                && !CommonUtils2.isServiceRunning(mainActivity,
                "com.quademex.autobot.service.GeoLoggerService")
                && !CommonUtils2.isServiceRunning(mainActivity,
                GoogleGeoLoggerService.class.getName())) {
            connectStatusView.setImageResource(R.drawable.btn_weilianjie_e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the register call in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        appContext.unregisterReceiver(gattReceiver);
        com.analytics.agent.StatisticsAgent.onPause(mainActivity);
    }

    private void initViews(View view) {
        // Called from onCreateView. It sets up the list, then the day range: for an account
        // created 30 days before today, page and totalDays both become the result of
        // DateUtils.daysBetween.
        timeLineList = (ListView) view.findViewById(R.id.timeline_list);
        timeLineAdapter = new TimelineAdapter(appContext, timeLines,
                R.layout.timeline_item, timeLineList, null, mainActivity);
        loadingImage = (ImageView) view.findViewById(R.id.imageloading);
        imageLoadingLayout = (LinearLayout) view
                .findViewById(R.id.layout_imageloading);
        loadingText = (TextView) view.findViewById(R.id.loading_text);

        // Needs timeLineList and timeLineAdapter, which are assigned just above.
        initListView(view);

        // 初始化日期
        startDate = new Date(appContext.loadUserInfo().getCreated());
        currentDate = DateUtils.getDayStart(System.currentTimeMillis());
        // currentDate and today start as the same Date object; later code gives currentDate a new
        // Date instead of changing the shared one.
        today = currentDate;

        page = DateUtils.daysBetween(startDate, today);
        totalDays = page;
    }

    void loadTimeline(final Date currDate) {
        // Shows the loading indicator and writes the date into the header, then hands the data
        // fetch to a new LoadDataThread so it runs off the main thread.
        CommonUtils2.showLoading(appContext, loadingImage, imageLoadingLayout);
        loadingText.setText(getString(R.string.refreshing));
        ((TextView) headerView.findViewById(R.id.timelint_tv))
                .setText(CommonUtils2.formatDateTime(currDate.getTime())
                        .substring(0, 11));
        ((TextView) headerView.findViewById(R.id.date_view))
                .setText(CommonUtils.getWeekdayName(CommonUtils2
                        .formatDateTime(currDate.getTime()).substring(0, 11), appContext));

        // The header date and the weekday name both come from the first 11 characters of the
        // formatDateTime output.
        new LoadDataThread(this, currDate).start();
    }

    private void initListView(View view) {
        // The header is added before setAdapter, which older Android list versions require.
        timeLineList.addHeaderView(headerView);
        driveView = (ImageView) view.findViewById(R.id.iv_drive);
        scoreView = (DrawerCircleView) headerView
                .findViewById(R.id.drawer_score);
        startView = (ImageView) view.findViewById(R.id.iv_start);
        bluetoothView = (ImageView) view.findViewById(R.id.bluetooth_setbtn);
        connectStatusView = (ImageView) view
                .findViewById(R.id.iv_connect_Status);
        topTimeLayout = (RelativeLayout) headerView
                .findViewById(R.id.land_book_top_time);
        prevDayView = (TextView) headerView.findViewById(R.id.tv_proday);
        nextDayView = (TextView) headerView.findViewById(R.id.tv_nextday);

        // Inflated on each call; onCreateView has just created timeLines empty, so the first
        // branch below is taken and the footer is added as a non-selectable row.
        footerView = inflater.inflate(R.layout.timeline_footer, null);

        if (timeLines.size() <= 0
                && timeLineList.getFooterViewsCount() == 0) {
            timeLineList.addFooterView(footerView, null, false);
        } else if (timeLineList.getFooterViewsCount() > 0
                && timeLines.size() > 0) {
            timeLineList.removeFooterView(footerView);
        }

        // Set after the header and footer are attached, so the list's view positions include the
        // header at 0.
        timeLineList.setAdapter(timeLineAdapter);
    }

    /**
     * 初始化视图为0值
     */
    protected void resetHeaderStats() {
        ((TextView) headerView.findViewById(R.id.tv1_text_time_unit))
                .setText("km");
        ((TextView) headerView.findViewById(R.id.tv1_text_H)).setText("0");
        ((TextView) headerView.findViewById(R.id.tv2_text_H)).setText("0");
        ((TextView) headerView.findViewById(R.id.tv2_text_time_unit))
                .setText("h");
        // The account type decides which cells are reset: magic and phone only zero cells three
        // and four, while other types also relabel them as average fuel in litres and cost in the
        // currency unit.
        String accounttype = appContext
                .loadUserInfo().getAutobot();
        if ("magic".equals(accounttype) || "phone".equals(accounttype)) {
            ((TextView) headerView.findViewById(R.id.tv3_text_H)).setText("0");
            ((TextView) headerView.findViewById(R.id.tv4_text_H)).setText("0");
        } else {
            ((TextView) headerView.findViewById(R.id.t3_text)).setText(
                    getString(R.string.avgfuel));
            ((TextView) headerView.findViewById(R.id.tv3_text_H)).setText("0");
            ((TextView) headerView.findViewById(R.id.tv3_text_time_unit))
                    .setText(getString(R.string.L));
            ((TextView) headerView.findViewById(R.id.t4_text)).setText(
                    getString(R.string.cost));
            ((TextView) headerView.findViewById(R.id.tv4_text_H)).setText("0");
            ((TextView) headerView.findViewById(R.id.tv4_text_time_unit))
                    .setText(getString(R.string.RMBunit));
        }
        // Empties the score circle: text "0" and a sweep of 0 degrees.
        scoreView.setScoreText("0");
        scoreView.setSweepAngle(0);
    }

    /**
     * 到track读数据
     */
    protected void showTrackStats() {
        // Distances above 1000 are divided by 1000 and shown in km, others as whole metres: 2345
        // gives "2.3" km, 850 gives "850" m, and exactly 1000 falls in the metre branch.
        if (track.getDistance() > 1000) {
            ((TextView) headerView.findViewById(R.id.tv1_text_time_unit))
                    .setText("km");
            ((TextView) headerView.findViewById(R.id.tv1_text_H)).setText(String
                    .format("%.1f", track.getDistance() / 1000));
        } else {
            ((TextView) headerView.findViewById(R.id.tv1_text_time_unit))
                    .setText("m");
            ((TextView) headerView.findViewById(R.id.tv1_text_H)).setText(String
                    .format("%.0f", track.getDistance()));
        }
        ((TextView) headerView.findViewById(R.id.tv2_text_H)).setText(CommonUtils2
                .formatDurationShort(appContext, (int) track.getTotalTime()));
        ((TextView) headerView.findViewById(R.id.tv2_text_time_unit))
                .setText(CommonUtils2.getDurationUnit(appContext, (int) track.getTotalTime()));
        // Magic and phone accounts get speed figures in cells three and four, all other accounts
        // get fuel figures.
        String accounttype = appContext
                .loadUserInfo().getAutobot();
        if ("magic".equals(accounttype) || "phone".equals(accounttype)) {

            // Cell three shows distance × 3.6 / total time, which turns metres per second into
            // km/h: 36000 over 3600 gives "36.0". With a total time of 0 the step is skipped and
            // the cell keeps its earlier text.
            if (track.getTotalTime() != 0) {
                ((TextView) headerView.findViewById(R.id.tv3_text_H)).setText(String
                        .format("%.1f", (track.getDistance() * 3.6 / track.getTotalTime())));
            }
            ((TextView) headerView.findViewById(R.id.tv4_text_H)).setText(String
                    .format("%.1f", avgSpeed));
        } else {
            ((TextView) headerView.findViewById(R.id.t3_text)).setText(getString(R.string.avgfuel));
            // Cost is average fuel × km / 100 × fuel price, rounded to whole units: 8 over 50000 m
            // at price 7 gives 8 × 50 / 100 × 7 = "28". Without a positive average fuel, both
            // cells show 0.
            if (track.getAvgfuel() > 0) {
                ((TextView) headerView.findViewById(R.id.tv3_text_H)).setText(String
                        .format("%.1f", track.getAvgfuel()));
                ((TextView) headerView.findViewById(R.id.tv4_text_H)).setText(String.format("%.0f",
                        track.getAvgfuel() * (track.getDistance() / 1000) / 100 * CommonUtils2
                                .getFuelPrice(appContext)));
            } else {
                ((TextView) headerView.findViewById(R.id.tv3_text_H)).setText("0");
                ((TextView) headerView.findViewById(R.id.tv4_text_H)).setText("0");
            }
            ((TextView) headerView.findViewById(R.id.tv3_text_time_unit))
                    .setText(getString(R.string.L));
            ((TextView) headerView.findViewById(R.id.t4_text)).setText(getString(R.string.cost));
            ((TextView) headerView.findViewById(R.id.tv4_text_time_unit))
                    .setText(getString(R.string.RMBunit));
        }
        int score;
        // A score of 0 is shown as 99; any other score is rounded with %.0f and parsed back to an
        // int.
        if (track.getScores() == 0) {
            score = 99;
        } else {
            score = Integer.parseInt((String.format("%.0f", track.getScores())));
        }
        scoreView.setScoreText(String.valueOf(score));
        // The sweep is proportional and uses integer division: 85 gives 85 × 360 / 100 = 306
        // degrees, and 99 gives 356.
        scoreView.setSweepAngle(score * 360 / 100);
    }

    final void showConfirmDialog(String title, final boolean is_start, final String url) {
        // Both buttons report to GpsSettingCallback, which carries is_start and url;
        // setCanceledOnTouchOutside(false) stops a tap outside the dialog from dismissing it.
        ConfirmDialog confirmDialog = new ConfirmDialog(mainActivity,
                title, getString(R.string.sure), getString(R.string.cancel),
                false, new GpsSettingCallback(this, is_start, url));
        confirmDialog.show();
        confirmDialog.setCanceledOnTouchOutside(false);
    }

    private void initListeners() {
        // Called from onActivityCreated, after initViews and the shareView lookup, because every
        // target view must already be non-null; each listener is given this fragment.
        mOpenGps.setOnClickListener(new GpsToggleClickListener(this));
        shareView.setOnClickListener(new ShareClickListener(this));
        driveView.setOnClickListener(new ParkingPhotoClickListener(this));
        topTimeLayout.setOnClickListener(new WeekViewClickListener(this));
        prevDayView.setOnClickListener(new PreviousDayClickListener(this));
        nextDayView.setOnClickListener(new NextDayClickListener(this));
        timeLineList
                .setOnItemClickListener(new GalleryItemClickListener2(this));
        bluetoothView.setOnClickListener(new DeviceSyncClickListener(this));
        connectStatusView.setOnClickListener(new SyncAlertClickListener(this));
    }

    /**
     * position counts the list header as 0, so item index is position - 1; the checks keep that
     * index within track.buildTimelines().
     */
    public void openTimelineItem(int position) {
        // buildTimelines is called again for each check and each access. For example, position 3
        // needs at least 3 items and reads index 2; position 0, the header, is ignored.
        if (position - 1 >= 0 && track.buildTimelines().size() > 0
                && track.buildTimelines().size() >= position
                && track.buildTimelines().get(position - 1) != null) {
            if (track.buildTimelines().get(position - 1) instanceof Segment) {
                // position - 1 skips the list header
                Segment segmentSelected = (Segment) track.buildTimelines().get(position - 1);
                Intent intent = new Intent();
                // Type 10 segments open the nearby-place screen (the GD variant under the China
                // locale, GG otherwise) with the place fields; every other segment opens a map
                // screen instead.
                if (segmentSelected.getType() == 10) {

                    if (CommonUtils2.isChinaLocale(appContext)) {
                        intent.setClass(appContext, NearPlaceGDActivity.class);
                    } else {
                        intent.setClass(appContext, NearPlaceGGActivity.class);
                    }
                    Bundle extras = new Bundle();
                    extras.putSerializable("TimeLineItem", segmentSelected);
                    extras.putString("placeName", segmentSelected.getName());
                    extras.putString("placeAddress", segmentSelected.getAddress());
                    extras.putString("placeType", segmentSelected.getPlaceType());
                    extras.putString("desc", segmentSelected.getDesc());
                    // The position extra is always 0 on this path, whatever row was tapped.
                    extras.putInt("position", 0);
                    extras.putString("synckey", track.getSyncKey());
                    intent.putExtras(extras);
                } else {
                    if (CommonUtils2.isChinaLocale(appContext)) {
                        intent.setClass(appContext, MapViewActivity.class);
                    } else {
                        intent.setClass(appContext,
                                GoogleMapViewActivity.class);
                    }
                    Bundle extras = new Bundle();
                    // The map screen receives the list index, the track id and the shown day
                    // formatted as yyyy-MM-dd.
                    extras.putInt("SegmentBean", position - 1);
                    extras.putString("TrackBean", track.getTrackId());
                    String ip = CommonUtils.formatMillis(
                            currentDate.getTime(), "yyyy-MM-dd");
                    extras.putString("CurrDate", ip);
                    intent.putExtras(extras);
                }
                // Started without asking for a result, unlike the image path below.
                startActivity(intent);

            } else if (track.buildTimelines().get(position - 1) instanceof MediaImage) {
                // Images open the same locale-chosen nearby-place screens with the image, its text
                // and the sync key, using request code 1.
                MediaImage selectedImage = (MediaImage) track.buildTimelines().get(
                        position - 1);
                Intent intent = new Intent();
                if (CommonUtils2.isChinaLocale(appContext)) {
                    intent.setClass(appContext, NearPlaceGDActivity.class);
                } else {
                    intent.setClass(mainActivity, NearPlaceGGActivity.class);
                }
                Bundle extras = new Bundle();
                extras.putSerializable("ImageItem", selectedImage);
                extras.putString("desc", selectedImage.getText());
                extras.putString("synckey", track.getSyncKey());
                intent.putExtras(extras);
                this.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Request 5555 with result 6666 carries a PAGE index, which maps to today minus (totalDays
        // − page) days. For example, totalDays 30 and PAGE 28 give today minus 2 × 86400000 ms;
        // totalDays is long, so the product is computed in long.
        if (reqCode == 5555 && resCode == 6666) {
            page = data.getIntExtra("PAGE", page);
            long timeStamp = today.getTime()
                    - (totalDays - page) * 1000 * 24 * 60 * 60;
            // Only days up to today are loaded, which rejects a page above totalDays.
            if (timeStamp <= today.getTime()) {
                currentDate = new Date(timeStamp);
                loadTimeline(currentDate);
            }
        }
        // Once Bluetooth has been switched on, a GATT-disconnected broadcast is sent; this action
        // is one of those that buildGattFilter lists.
        if (reqCode == REQUEST_ENABLE_BT && resCode == Activity.RESULT_OK) {
            Intent intent = new Intent(
                    "com.quademex.autobot.bluetooth.le.ACTION_GATT_DISCONNECTED");
            appContext.sendBroadcast(intent);
        }
    }

    private void setupPhoneRecordButton() {
        // Changes only phone accounts: it hides both Bluetooth buttons, shows the record button,
        // and treats recording as on when either logger service is running or
        // TrackManager.recording is true.
        if (CommonUtils2.getUserInfo(mainActivity).getAutobot()
                .equals("phone")) {
            bluetoothView.setVisibility(View.GONE);
            connectStatusView.setVisibility(View.GONE);
            startView.setVisibility(View.VISIBLE);
            // 读取track的recording值，如果为true，显示
            if (CommonUtils2.isServiceRunning(mainActivity,
                    "com.quademex.autobot.service.GeoLoggerService")
                    || CommonUtils2.isServiceRunning(mainActivity,
                    GoogleGeoLoggerService.class.getName())
                    || TrackManager.recording) {
                setRecordIcon(1);
                isRecording = true;
            } else {
                setRecordIcon(0);
            }
            // Set on every resume for phone accounts; the listener is given this fragment.
            startView.setOnClickListener(new TrackToggleClickListener(this));
        }
    }

    void setRecordIcon(int flag) {
        // 0 selects the start-record image and any other value selects the recording image.
        if (flag == 0) {
            startView.setImageResource(R.drawable.btn_start_record);
        } else {
            startView.setImageResource(R.drawable.btn_recording);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the helpers that onCreate opened; the null checks skip any helper that was never
        // created.
        if (trackDao != null) {
            trackDao.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    private static IntentFilter buildGattFilter() {
        // Builds a new filter on each call. It covers connection, service discovery, data, sync,
        // stop, upgrade and device-change actions across the bluetooth.le, blehelperservice, oad,
        // autobotmini, autobotpower and device namespaces, and the receiver gets any of these
        // while it is registered.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction(
                "com.quademex.autobot.service.blehelperservice.action_gatt_connected");
        intentFilter.addAction(
                "com.quademex.autobot.service.blehelperservice.action_gatt_disconnected");
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_PWD_AVAILABLE");
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_START_SYNC");
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_END_SYNC");
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_UPDATE_SYNC");
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_UPGRADE_AVAILABLE");
        intentFilter.addAction("com.quademex.autobot.oad.ACTION_GATT_CONNECTED");
        intentFilter
                .addAction("com.quademex.autobot.oad.ACTION_GATT_DISCONNECTED");// oad过程中断开
        intentFilter
                .addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter
                .addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_STOP_DATA");
        intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_FIRMWARE_UPRADE");
        intentFilter.addAction("com.quademex.autobot.oad.UPGRADE_SUCCESS");
        intentFilter
                .addAction("com.quademex.autobot.device.ACTION_DEVICE_CHANGED");
        intentFilter
                .addAction("com.quademex.autobotmini.bluetooth.le.ACTION_STOP_DATA");
        intentFilter
                .addAction("com.quademex.autobot.bluetooth.le.ACTION_STOP_DATA");

        return intentFilter;
    }

    final void startFirmwareUpgrade() {
        // Shows a long toast about the upgrade, then opens FwUpdateActivity.
        Toast.makeText(appContext,
                R.string.firmware_upgrade,
                Toast.LENGTH_LONG).show();
        Intent it = new Intent(appContext, FwUpdateActivity.class);
        startActivity(it);
    }

    private void sendConnectionStatus() {
        // Phone accounts have no device, so their connection state is inferred from the logger
        // services: if one is running, the blehelperservice connected action is broadcast,
        // otherwise the disconnected one. Other accounts with a bound device ask BleHelperService
        // to check the connection using CMD cmd_check_connection_status; without a bound device
        // nothing is sent.
        if (CommonUtils2.getUserInfo(appContext)
                .getAutobot().equalsIgnoreCase("phone")) {
            if (CommonUtils2.isServiceRunning(appContext,
                    "com.quademex.autobot.service.GeoLoggerService")
                    || CommonUtils2.isServiceRunning(mainActivity,
                    GoogleGeoLoggerService.class.getName())) {
                appContext
                        .sendBroadcast(new Intent(
                                "com.quademex.autobot.service.blehelperservice.action_gatt_connected"));
            } else {
                appContext
                        .sendBroadcast(new Intent(
                                "com.quademex.autobot.service.blehelperservice.action_gatt_disconnected"));
            }
        } else {
            if (CommonUtils2.hasBoundDevice(appContext)) {
                Intent intent = new Intent(appContext,
                        BleHelperService.class);
                intent.putExtra("CMD", "cmd_check_connection_status");
                appContext.startService(intent);
            }
        }
    }
}
