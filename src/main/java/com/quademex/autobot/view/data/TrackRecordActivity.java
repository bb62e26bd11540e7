/*
 * Shows one day of driving records: a header with the car name and model, distance and drive time,
 * and a list of navigation details for that day. Days are also tracked as page numbers, counted
 * from account creation to today, so the week view screen and the previous and next buttons can
 * move between days. Each load maps the day on an IO thread through TrackLoadMapper and delivers
 * the result to TrackRecordUpdater on the main thread. Car info comes from a local cache when
 * present and is otherwise fetched asynchronously.
 */
package com.quademex.autobot.view.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.NavigationDetail;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.adapter.TrackItemAdapter;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.TrackManager;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.main.WeekViewActivity;
import com.quademex.autobot.view.mycar.MyCarFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackRecordActivity extends Activity implements View.OnClickListener {
    AppContext appContext;
    ListView listView;
    /**
     * Backing list shared with the list adapter.
     */
    List<NavigationDetail> records = new ArrayList<>();
    TrackItemAdapter adapter;
    List<NavigationDetail> history;
    LinearLayout loadingLayout;
    ImageView loadingImage;
    /**
     * currentPage is the shown day as a page number, and totalPages is today's page.
     */
    private int currentPage = 0, totalPages = 0;
    private ImageView startImage, syncImage;
    /**
     * startTime is the account creation time, currentDate is the shown day, and nowTime is fixed
     * when the activity is created.
     */
    private long startTime, currentDate, nowTime;

    Track track;

    @Bind(R.id.tv_round_car_uint)
    TextView mCarUnitTV;; // 展示车型
    @Bind(R.id.tv_round_car_name)
    TextView mCarNameTV;; // 展示车名
    @Bind(R.id.timelint_tv)
    TextView mHeaderTimeTV;; // 日期
    @Bind(R.id.tv_proday)
    TextView mPreDayTV;; // 前一天
    @Bind(R.id.tv_nextday)
    TextView mNextDayTV;; // 后一天
    @Bind(R.id.tv_drive_km_num)
    TextView mDriveDistanceTV;; // 驾驶距离
    @Bind(R.id.tv_drive_km_unit)
    TextView mDriveDistanceUnitTV;; // 驾驶距离单位

    @Bind(R.id.tv_drive_time_num)
    TextView mDriveTimeTV;; // 驾驶时间
    @Bind(R.id.tv_drive_time_num_unit)
    TextView mDriveTimeUnitTV;; // 驾驶时间单位



    @Bind(R.id.rl_gas)
    RelativeLayout mRoundRL; // 车辆图标点击响应处

    @Bind(R.id.rl_camera)
    RelativeLayout mCameraRL; // 摄像头入口,此页面隐藏

    @Bind(R.id.ll_no_gps)
    View mNoGPSLL; // 没有GPS时显示的布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tractrecord);
        appContext = (AppContext) getApplication();

        listView = (ListView) findViewById(R.id.timeline_list);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_imageloading);
        loadingImage = (ImageView) findViewById(R.id.imageloading);
        startImage = (ImageView) findViewById(R.id.iv_start);
        syncImage = (ImageView) findViewById(R.id.iv_syn);

        View listheader = LayoutInflater.from(appContext).inflate(
                R.layout.header_trackrecord, null);
        // The @Bind fields are looked up in the list header, not the activity layout, so this call
        // must run before any of those fields is used.
        ButterKnife.bind(this, listheader);
        mCameraRL.setVisibility(View.GONE);


        // The header is added before the adapter is set. Older Android versions reject
        // addHeaderView after setAdapter.
        listView.addHeaderView(listheader);

        adapter = new TrackItemAdapter(appContext, records);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        String date = intent.getStringExtra("date");
        nowTime = System.currentTimeMillis();

        startTime = appContext.loadUserInfo().getCreated();

        // The date extra is parsed as yyyy-MM-dd.
        currentDate = DateUtils.parseDate(date, "yyyy-MM-dd");
        // Pages are counted in days from account creation to now; the last page is today. Paging
        // starts on the page of the date shown.
        totalPages = DateUtils.daysBetween(new Date(startTime), new Date(nowTime));
        // For an account created 10 days ago and a date 3 days ago, totalPages is 10 and
        // currentPage is 7.
        currentPage = totalPages - DateUtils.daysBetween(new Date(currentDate), new Date(nowTime));

        bindClicks();

        UserInfo userInfo = appContext.loadUserInfo();
        int carId = userInfo.getCarid();
        @SuppressWarnings("unchecked")
        Map<String, String> carInfo = CommonUtils2.getCarInfo(appContext, carId);
        if (carInfo != null) {
            String carKey = "sp_car_info_brand_" + carId;
            String brand = carInfo.get(carKey);

            mCarNameTV.setText(brand);

            String nameUnitKey = "sp_car_info_name_" + carId;
            String nameGroup = carInfo.get(nameUnitKey);
            // The model text is the stored full name with the brand text removed.
            String unit = nameGroup.replace(brand, "");
            mCarUnitTV.setText(unit);
        } else {
            // With no cached info, the fetched result is delivered on the main thread to
            // CarInfoSubscriber.
            CommonUtils2.fetchCarInfoObservable(appContext, carId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CarInfoSubscriber(this, carId, userInfo));
        }
    }

    /**
     * 获取行车记录数据并初始化视图
     *
     * @param currentDate 当前日期时间戳
     **/
    public void loadDay(long currentDate) {
        // Both day buttons are disabled and the loading indicator is shown before the load starts.
        mPreDayTV.setEnabled(false);
        mNextDayTV.setEnabled(false);
        CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
        mHeaderTimeTV.setText(CommonUtils.formatMillis(currentDate, "yyyy-MM-dd"));
        // subscribeOn puts the track mapping on an IO thread, and observeOn brings its result back
        // to the main thread for the view updates.
        Observable.just(currentDate)
                .map(new TrackLoadMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackRecordUpdater(this));
    }

    void showTrack(Track track) {
        // When the track setting is off, distance is hidden and the no-GPS prompt is shown
        // instead. Drive time is shown in both cases.
        if (!SettingsPrefs.getBoolean(appContext, "sp_setting_track")) {
            mDriveDistanceTV.setVisibility(View.GONE);
            mDriveDistanceUnitTV.setVisibility(View.GONE);
            mNoGPSLL.setVisibility(View.VISIBLE);
        } else {
            mDriveDistanceTV.setVisibility(View.VISIBLE);
            mDriveDistanceUnitTV.setVisibility(View.VISIBLE);
            mNoGPSLL.setVisibility(View.GONE);

            float distance = track.getDistance();
            // The distance is divided by 1000 and shown with one decimal, so 12345 becomes "12.3"
            // with km as the unit. String.format uses the default locale's decimal separator.
            mDriveDistanceTV.setText(String.format("%.1f", distance / 1000));
            mDriveDistanceUnitTV.setText("km");
        }
        double totalTime = track.getTotalTime();
        // The total time is cast to int, which drops any fraction before formatting.
        mDriveTimeTV.setText(CommonUtils2.formatDurationShort(appContext, (int) totalTime));
        mDriveTimeUnitTV.setText(CommonUtils2.getDurationUnit(appContext, (int) totalTime));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to this screen, so the shown day is
        // reloaded each time.
        loadDay(currentDate);
        syncImage.setVisibility(View.GONE);
        startImage.setVisibility(View.GONE);
        com.analytics.agent.StatisticsAgent.onResume(appContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.analytics.agent.StatisticsAgent.onPause(appContext);
    }

    /**
     * 绑定控件事件监听
     */
    private void bindClicks() {
        mPreDayTV.setOnClickListener(this);
        mNextDayTV.setOnClickListener(this);
        mRoundRL.setOnClickListener(this);
        mHeaderTimeTV.setOnClickListener(this);
        mNoGPSLL.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the week view request (5555) with result code 6666 change the shown
        // day.
        if (requestCode == 5555 && resultCode == 6666) {
            currentPage = data.getIntExtra("PAGE", currentPage);
            // The day is rebuilt as nowTime minus one day per page before the last: with
            // totalPages 10 and PAGE 8 it is two days before now.
            long timeMillis = nowTime - (totalPages - currentPage) * 1000 * 24 * 60 * 60L;
            // A page beyond totalPages would give a future time, and such a time is ignored.
            if (timeMillis<=nowTime) {
                currentDate = timeMillis;
                loadDay(currentDate);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timelint_tv:
                Intent intent = new Intent(appContext, WeekViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page", currentPage);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5555);
                break;
            case R.id.tv_proday:
                // Each step moves by 86,400,000 ms. Stepping back stops once the day reaches the
                // creation time, and the page number never drops below 1.
                if (currentDate > startTime) {
                    currentDate -= 24 * 60 * 60 * 1000;
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    loadDay(currentDate);
                }
                break;
            case R.id.tv_nextday:
                // Stepping forward stops at nowTime, and the page number never exceeds totalPages.
                if (currentDate < nowTime) {
                    currentDate += 24 * 60 * 60 * 1000;
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    loadDay(currentDate);
                }
                break;
            case R.id.ll_no_gps:
                // 当没有gps记录轨迹时提示开启轨迹记录
                // 判断gps记录服务是否开启
                if (CommonUtils2.isServiceRunning(appContext, "com.quademex.autobot.service.GeoLoggerService")
                        || TrackManager.recording) {
                    Toast.makeText(appContext, R.string.prompt_need_unconnect_ble, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    showConfirmDialog(getString(R.string.confirm_open_gps_record));
                }
                break;
            case R.id.rl_gas:
                ShowFragment.start(this, MyCarFragment.class, getString(R.string.map_footer_btn_car));
                break;
        }
    }

    // 定义弹出确认框
    private void showConfirmDialog(String content) {
        // The user's choice goes to TrackSettingDialogListener. Touching outside the dialog does
        // not cancel it.
        ConfirmDialog confirmDialog = new ConfirmDialog(appContext,
                content, getString(R.string.sure),
                getString(R.string.cancel),
                false, new TrackSettingDialogListener(this));
        confirmDialog.show();
        confirmDialog.setCanceledOnTouchOutside(false);
    }
}
