/*
 * Shows one day of driving at a time: a header with distance, driving time and the current car,
 * above a list of track entries loaded on a background thread. onCreate inflates the layout and
 * header and binds the adapter to the shared timelineItems list. It also works out the day index
 * from account creation to today. onResume reloads the current day and refreshes the record
 * button, the sync button and the car text. Day navigation moves currentDay and pageIndex
 * together, either through the previous/next taps or through the week view's result, and the start
 * button toggles a tracking service, keeping the recording flag in step.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;
import com.quademex.autobot.adapter.TrackItemAdapter;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.NavigationDetail;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutoBotDao;
import com.quademex.autobot.service.GoogleGeoLoggerService;
import com.quademex.autobot.service.UploadTrackService;
import com.quademex.autobot.image2.SaveListImageTask;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.TrackManager;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.addcar.CarChooseActivity;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.login.LoginActivity;
import com.quademex.autobot.view.main.wxapi.WxShareHelper;
import com.quademex.autobot.view.mycar.MyCarFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackRecordActivity extends Activity implements
		View.OnClickListener {

	/**
	 * One day in milliseconds (86,400,000); every day step moves currentDay by exactly this fixed
	 * amount.
	 */
	private static final long DAY_MILLS = 24 * 60 * 60 * 1000;

	private ListView timelineList;
	LinearLayout loadingLayout;
	ImageView loadingImage;

	private TextView titleText;
	private ImageView startButton;
	private ImageView synButton;

	private ImageView backButton;
	private TextView shareButton;
	TextView prevDayText;
	TextView nextDayText;
	private TextView dateText;

	private TextView driveKmNum;
	private TextView driveKmUnit;

	private View noGpsLayout;

	private TextView driveTimeNum;
	private TextView driveTimeUnit;

	private TextView roundCarText;
	TextView roundCarName;
	TextView roundCarUnit;

	private RelativeLayout gasLayout;

	TrackItemAdapter adapter;
	List<NavigationDetail> trackItems;
	/**
	 * The adapter is given this same list object in onCreate, so changes made to it are what the
	 * list shows.
	 */
	List<NavigationDetail> timelineItems = new ArrayList<>();

	/**
	 * The share button passes this to shareTrack; while it is null, sharing takes the screenshot
	 * path.
	 */
	Track track;

	/**
	 * Day offset counted from the account creation day; initialPage keeps the value for today, so
	 * initialPage minus pageIndex is how many days back the shown day is.
	 */
	private int pageIndex = 0;

	AppContext appContext;

	/**
	 * currentDay is the timestamp of the shown day and starts at now; todayMillis is fixed at
	 * creation, so "today" does not move while the activity lives.
	 */
	private long currentDay;
	private long firstDayMillis;
	private long todayMillis;
	private int initialPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);

		View contentView = inflater.inflate(R.layout.activity_track, null);
		View headerView = inflater.inflate(R.layout.header_trackrecord2, null);

		timelineList = (ListView) contentView.findViewById(R.id.timeline_list);
		loadingLayout = (LinearLayout) contentView
				.findViewById(R.id.layout_imageloading);
		loadingImage = (ImageView) contentView.findViewById(R.id.imageloading);

		startButton = (ImageView) contentView.findViewById(R.id.iv_start);
		synButton = (ImageView) contentView.findViewById(R.id.iv_syn);

		backButton = (ImageView) headerView.findViewById(R.id.iv_back);
		titleText = (TextView) headerView.findViewById(R.id.tv_title);
		shareButton = (TextView) headerView.findViewById(R.id.tv_share);
		prevDayText = (TextView) headerView.findViewById(R.id.tv_proday);
		nextDayText = (TextView) headerView.findViewById(R.id.tv_nextday);
		dateText = (TextView) headerView.findViewById(R.id.timelint_tv);

		driveKmNum = (TextView) headerView.findViewById(R.id.tv_drive_km_num);
		driveKmUnit = (TextView) headerView.findViewById(R.id.tv_drive_km_unit);

		noGpsLayout = headerView.findViewById(R.id.ll_no_gps);

		driveTimeNum = (TextView) headerView
				.findViewById(R.id.tv_drive_time_num);
		driveTimeUnit = (TextView) headerView
				.findViewById(R.id.tv_drive_time_num_unit);

		gasLayout = (RelativeLayout) headerView.findViewById(R.id.rl_gas);
		roundCarText = (TextView) headerView.findViewById(R.id.tv_round_car);
		roundCarName = (TextView) headerView
				.findViewById(R.id.tv_round_car_name);
		roundCarUnit = (TextView) headerView
				.findViewById(R.id.tv_round_car_uint);

		backButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.map_footer_btn_gps);

		appContext = (AppContext) getApplication();

		// The header is added before setAdapter, the order older ListView versions require.
		timelineList.addHeaderView(headerView);
		adapter = new TrackItemAdapter(appContext, timelineItems);
		timelineList.setAdapter(adapter);

		currentDay = System.currentTimeMillis();
		firstDayMillis = appContext.loadUserInfo().getCreated();
		todayMillis = currentDay;
		// If daysBetween returns 10, both pageIndex and initialPage are 10 and the previous-day
		// button can step back ten times.
		pageIndex = DateUtils.daysBetween(new Date(firstDayMillis), new Date(
				todayMillis));
		initialPage = pageIndex;

		bindClicks();

		setContentView(contentView);
	}

	/**
	 * Car id 0 means no car is selected, so placeholder text is shown. Otherwise brand and name
	 * come from the stored map under keys suffixed with the id, and a fetch is started only when
	 * that map is missing, with CarInfoCallback receiving the result on the main thread.
	 */
	private void refreshCarInfo() {
		final UserInfo userInfo = appContext.loadUserInfo();
		int carId = userInfo.getCarid();
		if (carId == 0) {
			roundCarName.setText("AutoBot");
			roundCarUnit.setText(R.string.default_vehicle);
		} else {
			Map carInfo = CommonUtils2.getCarInfo(appContext, carId);
			if (carInfo != null) {
				String brand = (String) carInfo.get("sp_car_info_brand_" + carId);
				roundCarName.setText(brand);
				// The model text is the full name with the brand removed, e.g. brand "Audi" and
				// name "Audi A4" give " A4"; replaceAll reads the brand as a regular expression.
				roundCarUnit.setText(((String) carInfo.get("sp_car_info_name_" + carId))
						.replaceAll(brand, ""));
			} else {
				CommonUtils2
						.fetchCarInfoObservable(appContext, carId)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new CarInfoCallback(this, carId, userInfo));
			}
		}
	}

	/**
	 * Both day buttons are disabled before the load starts and nothing here enables them again;
	 * the date label changes at once, before the data arrives.
	 */
	public void loadDay(long time) {
		prevDayText.setEnabled(false);
		nextDayText.setEnabled(false);

		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);

		dateText.setText(CommonUtils.formatMillis(time, "yyyy-MM-dd"));

		// DayLoadMapper runs on an io thread with the requested time, and DayLoadCallback gets its
		// result on the main thread.
		Observable
				.just(time)
				.map(new DayLoadMapper(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DayLoadCallback(this));
	}

	void updateStats(Track track) {
		// Distance appears only when the "sp_setting_track" setting is on; otherwise the no-GPS
		// prompt takes its place. Metres become km with one decimal, e.g. 12345 becomes "12.3".
		if (SettingsPrefs.getBoolean(appContext, "sp_setting_track")) {
			driveKmNum.setVisibility(View.VISIBLE);
			driveKmUnit.setVisibility(View.VISIBLE);
			noGpsLayout.setVisibility(View.GONE);
			driveKmNum.setText(String.format("%.1f", track.getDistance() / 1000F));
			driveKmUnit.setText("km");
		} else {
			driveKmNum.setVisibility(View.GONE);
			driveKmUnit.setVisibility(View.GONE);
			noGpsLayout.setVisibility(View.VISIBLE);
		}

		// Driving time is shown in either case, with total time cast to int for both the number
		// and its unit.
		driveTimeNum.setText(CommonUtils2.formatDurationShort(appContext,
				(int) track.getTotalTime()));
		driveTimeUnit.setText(CommonUtils2.getDurationUnit(appContext,
				(int) track.getTotalTime()));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on every resume refreshes the shown day after returning from other screens,
		// without changing which day it is.
		loadDay(currentDay);

		// reset start button to correct state
		updateRecordState();

		// Only the "pro" user type gets the sync button.
		if ("pro".equals(CommonUtils2.getUserType(appContext))) {
			synButton.setVisibility(View.VISIBLE);
		} else {
			synButton.setVisibility(View.GONE);
		}

		// Guests get placeholder car text and a login hint, and the caption is hidden; the stored
		// car is looked up only for signed-in users.
		if (CommonUtils2.isGuest(appContext)) {
			roundCarText.setText(R.string.your_car);
			roundCarText.setVisibility(View.GONE);
			roundCarName.setText(R.string.tourist);
			roundCarUnit.setText(R.string.login_account);
		} else {
			roundCarText.setText(R.string.your_car);
			refreshCarInfo();
		}

		StatisticsAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	private void bindClicks() {
		prevDayText.setOnClickListener(this);
		nextDayText.setOnClickListener(this);
		gasLayout.setOnClickListener(this);
		dateText.setOnClickListener(this);
		startButton.setOnClickListener(this);
		synButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		noGpsLayout.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5555 is the request code used to open the week view, and 6666 the result code it must
		// return. With initialPage 10 and a returned PAGE of 7, calTime is today minus three days;
		// a page above initialPage gives a future time, and that is not loaded.
		if (requestCode == 5555 && resultCode == 6666) {
			pageIndex = data.getIntExtra("PAGE", pageIndex);
			long calTime = todayMillis - ((initialPage - pageIndex) * DAY_MILLS);
			if (calTime <= todayMillis) {
				currentDay = calTime;
				loadDay(currentDay);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_share:
			shareTrack(track);
			break;
		case R.id.iv_start:
			// Starting the tracker broadcasts the connected action and saves the phone sync time;
			// stopping broadcasts the disconnected action and starts UploadTrackService.
			if (!recording) {
				CommonUtils2.startTrackingService(appContext);
				setStartIcon(1);
				recording = true;
				appContext
						.sendBroadcast(new Intent(
								"com.quademex.autobot.service.blehelperservice.action_gatt_connected"));

				CommonUtils2.saveSyncTimePhone(appContext);
			} else {
				CommonUtils2.stopTrackingService(appContext);
				CommonUtils2.stopTrackingService(appContext);
				setStartIcon(0);
				recording = false;

				appContext
						.sendBroadcast(new Intent(
								"com.quademex.autobot.service.blehelperservice.action_gatt_disconnected"));

				Intent i = new Intent(appContext, UploadTrackService.class);
				appContext.startService(i);
			}
			break;

		case R.id.iv_syn:
			showSyncDialog();
			break;
		case R.id.timelint_tv:
			// The current pageIndex is passed as "page"; the chosen day comes back through
			// onActivityResult.
			Intent intent = new Intent(appContext, WeekViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("page", pageIndex);
			intent.putExtras(bundle);
			startActivityForResult(intent, 5555);
			break;
		case R.id.tv_proday:
			// Stepping back needs the shown day to be after account creation and the index to be
			// above zero.
			if (currentDay > firstDayMillis && pageIndex > 0) {
				currentDay -= DAY_MILLS;
				pageIndex--;
				loadDay(currentDay);
			}
			break;
		case R.id.tv_nextday:
			// Days are stepped in whole days from todayMillis, so once currentDay is back at
			// todayMillis this check stops further steps.
			if (currentDay < todayMillis) {
				currentDay += DAY_MILLS;
				pageIndex++;
				loadDay(currentDay);
			}
			break;
		case R.id.ll_no_gps:
			// 打开gps,出现确认对话框,选择确认之后打开手机定位服务
			if (!CommonUtils2.isServiceRunning(
					this,
					"com.quademex.autobot.service.GeoLoggerService")
					&& !TrackManager.recording) {
				showConfirm(getString(R.string.confirm_open_gps_record));
			} else {
				Toast.makeText(this,
								R.string.prompt_need_unconnect_ble, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_gas:
			if (CommonUtils2.isGuest(appContext)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				UserInfo user = AppContext.getInstance()
						.loadUserInfo();
				// The DAO is closed right after the vehicle list is read.
				AutoBotDao dao = new AutoBotDao(appContext);
				ArrayList<Vehicles> vehicles = dao.getVehicles(user.getUid());
				dao.close();
				// The car chooser opens when no car is selected and at most one vehicle is stored;
				// otherwise the my-car screen opens.
				if (user.getCarid() == 0 && vehicles.size() <= 1) {
					startActivity(new Intent(this, CarChooseActivity.class));
				} else {
					ShowFragment
							.start(this, MyCarFragment.class, getString(R.string.map_footer_btn_car));
				}
			}
			break;
		}
	}

	private void showConfirm(String msg) {
		// ConfirmCallback receives the user's choice; tapping outside the dialog does not dismiss
		// it.
		ConfirmDialog dialog = new ConfirmDialog(this, msg, getString(R.string.sure), getString(
				R.string.cancel), false, new ConfirmCallback(this));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Set by the start button and worked out again on every resume by updateRecordState.
	 */
	private boolean recording = false;

	private void shareTrack(Track track) {
		// Screenshot sharing is used outside the China locale or when no track is loaded; web
		// sharing needs a track and a network.
		if ((!CommonUtils2.isChinaLocale(appContext)) || track == null) {
			StatisticsAgent.onEvent(appContext, "sharpie");
			String dateStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			String path = CommonUtils2.getCacheDir().getAbsolutePath()
					+ "/IMG_" + dateStamp + ".jpg";
			ShareScreenshotCallback callback = new ShareScreenshotCallback(
					this);
			SaveListImageTask task = new SaveListImageTask(appContext, timelineList,
					path, callback);

			// On Honeycomb and later, executeOnExecutor runs the task on the parallel pool instead
			// of the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						(String[]) null);
			} else {
				task.execute("shotTask");
			}
			// The loading view is shown after the task has started; this method does not hide it.
			CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		}
        else {
			if(!CommonUtils2.isNetworkAvailable((Context) appContext)){
				Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else {
				StatisticsAgent.onEvent(appContext, "share");
				StatisticsAgent.onEvent(appContext, "shareweb");

				// The share dialog takes the track id and user id, with 0 as its last argument.
				new WxShareHelper().showTrackShareDialog(this, track.getTrackId(),
						track.getUserId(), 0);
			}
		}
	}

	// 同步数据按钮
	private void showSyncDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.sync_alert),
				getString(R.string.sure), getString(R.string.cancel), false,
				new DeviceBluetoothDialogListener(this));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 判断当前记录时gps还是vgo
	 */
	private void updateRecordState() {
		// The record button exists only for the "phone" user type; recording counts as on when
		// either logger service is running or TrackManager.recording is set.
		if(CommonUtils2.getUserType(this).equals("phone")){
			startButton.setVisibility(View.VISIBLE);
			if (CommonUtils2.isServiceRunning(this,
					"com.quademex.autobot.service.GeoLoggerService")
					|| CommonUtils2.isServiceRunning(
							this, GoogleGeoLoggerService.class.getName())
					|| TrackManager.recording) {
				setStartIcon(1);
				recording = true;
			} else {
				setStartIcon(0);
				recording = false;
			}
		}else{
			startButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 0 selects the idle icon, and any other value selects the recording icon.
	 */
	private void setStartIcon(int i) {
		if (i == 0)
			startButton.setImageResource(R.drawable.btn_start_record);
		else
			startButton.setImageResource(R.drawable.btn_recording);
	}
}
