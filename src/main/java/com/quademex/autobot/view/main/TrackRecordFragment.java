/*
 * Shows the home timeline for a single day. A list header shows camera state, the latest camera
 * photo, driving or parking time and place, the car name, and the day's distance and duration.
 * onCreateView binds the header, sets up date bookkeeping from the account creation time and loads
 * car info from a cache or the network. onResume refreshes the header status, reloads the selected
 * day and restores the record button. Day changes come from the prev/next buttons or the week view
 * and go through showDay. showDay loads on an io thread and hands the result to helper action
 * classes on the main thread. selectedDate, dayPage and todayPage must move together.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.quademex.autobot.adapter.TrackItemAdapter;
import com.quademex.autobot.bean.NavigationDetail;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.image2.SaveListImageTask;
import com.quademex.autobot.service.GoogleGeoLoggerService;
import com.quademex.autobot.service.UploadTrackService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.TrackManager;
import com.quademex.autobot.view.camera.FirmwareUtil;
import com.quademex.autobot.view.camera.CameraFragment;
import com.quademex.autobot.view.camera.CameraPhotoPlayerActivity;
import com.quademex.autobot.view.common.ShowFragment;
import com.quademex.autobot.view.drive.DriveActivity;
import com.quademex.autobot.view.main.wxapi.WxShareHelper;
import com.quademex.autobot.view.mycar.MyCarFragment;
import com.quademex.camera.Camera;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** 时间轴展示 */
public class TrackRecordFragment extends Fragment implements View.OnClickListener {
	@Bind(R.id.timelint_tv)
	TextView mHeaderTimeTV;
	@Bind(R.id.tv_location)
	TextView mParkingLocation;
	@Bind(R.id.rl_parking)
	View mDriveModelRL;
	@Bind(R.id.iv_fullscreen)
	ImageView mFullscreenIV;
	@Bind(R.id.tv_nextday)
	TextView mNextDayTV;
	@Bind(R.id.ll_no_gps)
	View mNoGPSLL;
	@Bind(R.id.iv_camera_state)
	ImageView mCameraStateIV;
	@Bind(R.id.tv_drive_km_num)
	TextView mDriveDistanceTV;
	@Bind(R.id.rl_gas)
	RelativeLayout mRoundRL;
	@Bind(R.id.tv_drive_time_num_unit)
	TextView mDriveTimeUnitTV;
	@Bind(R.id.rl_camera)
	RelativeLayout mCameraRL;
	@Bind(R.id.tv_round_car_uint)
	TextView mCarUnitTV;
	@Bind(R.id.iv_parking_picture)
	ImageView mBackgroundPicIV;
	@Bind(R.id.tv_round_car_name)
	TextView mCarNameTV;
	@Bind(R.id.tv_proday)
	TextView mPreDayTV;
	@Bind(R.id.tv_drive_time_num)
	TextView mDriveTimeTV;
	@Bind(R.id.tv_parking_time)
	TextView mParkingTime;
	@Bind(R.id.tv_drive_km_unit)
	TextView mDriveDistanceUnitTV;

	ListView timelineList;

	TrackItemAdapter timelineAdapter;

	/**
	 * This list instance is the one handed to TrackItemAdapter when the view is created.
	 */
	List<NavigationDetail> timelineTracks = new ArrayList<NavigationDetail>();

	AppContext appContext;

	private TextView shareButton;
	private ImageView startButton;
	private ImageView syncButton;
	LinearLayout loadingLayout;
	ImageView loadingImage;

	List<NavigationDetail> loadedTracks;

	FragmentActivity homeActivity;

	/**
	 * selectedDate is the millisecond time of the shown day. todayTime is fixed when the view is
	 * created, and firstTime is the account's creation time. dayPage counts days from firstTime to
	 * selectedDate, and todayPage is the same count for todayTime.
	 */
	private long selectedDate;
	private long todayTime;
	private long firstTime;
	private int dayPage = 0;
	private int todayPage = 0;

	/**
	 * Tracks whether the start button shows the recording icon. It is set by updateRecordState and
	 * toggled by the iv_start click.
	 */
	private boolean recording = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tractrecord, container,
				false);

		homeActivity = getActivity();
		appContext = (AppContext) getActivity().getApplication();
		timelineList = (ListView) view.findViewById(R.id.timeline_list);
		loadingLayout = (LinearLayout) view
				.findViewById(R.id.layout_imageloading);
		loadingImage = (ImageView) view.findViewById(R.id.imageloading);
		startButton = (ImageView) view.findViewById(R.id.iv_start);
		syncButton = (ImageView) view.findViewById(R.id.iv_syn);
		// The share button belongs to the host activity's layout, so it is looked up there and not
		// in this fragment's view.
		shareButton = (TextView) homeActivity.findViewById(R.id.tv_share);
		View headerView = inflater.inflate(R.layout.header_trackrecord, null);

		// 此处必须使用headerView.findViewById(R.id.xxx)获取子View去注入
		ButterKnife.bind(TrackRecordFragment.this, headerView);

		// The header is added before setAdapter, which ListView requires on releases before API
		// 19.
		timelineList.addHeaderView(headerView);

		timelineAdapter = new TrackItemAdapter(appContext, timelineTracks);
		timelineList.setAdapter(timelineAdapter);


		selectedDate = System.currentTimeMillis();
		firstTime = appContext.loadUserInfo().getCreated();

		todayTime = selectedDate;
		// Both pages start at the daysBetween count from creation to now. For example, an account
		// created five days ago gives 5 when daysBetween counts whole days.
		dayPage = DateUtils.daysBetween(new Date(firstTime), new java.util.Date(todayTime));
		todayPage = dayPage;

		// This must follow ButterKnife.bind, because it registers listeners on the bound header
		// fields.
		bindClickListeners();
		UserInfo userInfo = appContext.loadUserInfo();
		int carId = userInfo.getCarid();

		Map<String, String> carInfoMap = CommonUtils2.getCarInfo(appContext,
				carId);
		// The cached map stores keys suffixed with the car id. The brand becomes the title, and
		// the model name with the brand text removed becomes the second line. On a cache miss,
		// CarInfoAction receives the fetched info on the main thread.
		if (carInfoMap != null) {
			String brand = carInfoMap.get("sp_car_info_brand_" + carId);
			String name = carInfoMap.get("sp_car_info_name_" + carId);
			mCarNameTV.setText(brand);
			mCarUnitTV.setText(name.replaceAll(brand, ""));
		} else {
			CommonUtils2
					.fetchCarInfoObservable(appContext, carId)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(
							new CarInfoAction(TrackRecordFragment.this, carId,
									userInfo));
		}

		return view;
	}

	/**
	 * Disables both day buttons, shows the loading overlay and sets the header date. TrackLoader
	 * then runs on an io thread for this millisecond date, and TrackUpdateAction applies its
	 * result on the main thread. This method does not re-enable the buttons itself.
	 */
	public void showDay(final long millisDate) {
		mPreDayTV.setEnabled(false);
		mNextDayTV.setEnabled(false);
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
		mHeaderTimeTV.setText(CommonUtils.formatMillis(millisDate, "yyyy-MM-dd"));
		Observable
				.just(millisDate)
				.map(new TrackLoader(TrackRecordFragment.this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new TrackUpdateAction(TrackRecordFragment.this));
	}
	
	/**
	 * Package-visible and not assigned by this class's own methods. showTrack, refreshTimeline and
	 * shareTrack read it.
	 */
	Track track;
	
	void showTrack(Track track) {
		// If the track setting is off, distance is hidden and the no-GPS prompt shows instead.
		if (!SettingsPrefs.getBoolean(appContext, "sp_setting_track")) {
			mDriveDistanceTV.setVisibility(View.GONE);
			mDriveDistanceUnitTV.setVisibility(View.GONE);
			mNoGPSLL.setVisibility(View.VISIBLE);
		} else {
			mDriveDistanceTV.setVisibility(View.VISIBLE);
			mDriveDistanceUnitTV.setVisibility(View.VISIBLE);
			mNoGPSLL.setVisibility(View.GONE);			
			// Distance is divided by 1000 and printed with one decimal, so 12345 gives "12.3" next
			// to "km".
			mDriveDistanceTV.setText(String.format("%.1f",
					track.getDistance() / 1000.0F));
			mDriveDistanceUnitTV.setText("km");
			
		}

		// The duration and its unit are set in both branches, from getTotalTime cast to int.
		mDriveTimeTV.setText(CommonUtils2.formatDurationShort(appContext,
				(int) track.getTotalTime()));
		mDriveTimeUnitTV.setText(CommonUtils2.getDurationUnit(appContext,
				(int) track.getTotalTime()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The status is refreshed, the current day is reloaded and the record button is reset on
		// every return to this screen. The sync button appears only for user type "pro".
		refreshStatus();
		showDay(selectedDate);
		updateRecordState();
		if("pro".equals(CommonUtils2.getUserType(appContext))){
			syncButton.setVisibility(View.VISIBLE);
		}else{
			syncButton.setVisibility(View.GONE);
		}
		com.analytics.agent.StatisticsAgent.onResume(homeActivity);
	}

	/**
	 * Redraws the header figures from track and tells the adapter its data changed.
	 */
	public void refreshTimeline() {
		showTrack(track);
		timelineAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(homeActivity);
	}


	/**
	 * 刷新界面状态
	 * 
	 * 1.相机连接状态 2.相机最后一帧图片 3.车辆状态（驾驶状态/停车状态）
	 */
	private void refreshStatus() {
		// 获取最后一张图片
		Bitmap latestPhotoBitmap = FirmwareUtil.getLatestPhotoBitmap();
		// With no latest photo, the previously shown image is kept.
		if (latestPhotoBitmap != null) {
			mBackgroundPicIV.setImageBitmap(latestPhotoBitmap);
		}

		// 相机连接状态
		if (Camera.isConnectedToCamera()) {
			// The connected icon is set right away, before the record state check.
			mCameraStateIV.setImageResource(R.drawable.btn_home_record_connect);
			// The record state is queried on Camera.singleThreadExecutor, and the result is applied on the
			// main thread.
			Camera.checkConnection()
					.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new RecordStateAction(TrackRecordFragment.this));

		} else {
			mCameraStateIV.setImageResource(R.drawable.btn_home_record_no);
		}
		// 车辆状态/停车时间
		if (CommonUtils2.isServiceRunning(homeActivity,
				"com.quademex.autobot.service.GeoLoggerService")|| CommonUtils2.isServiceRunning(homeActivity,
						GoogleGeoLoggerService.class.getName())
				|| TrackManager.recording) {
			// 驾驶状态
			mParkingLocation.setText(R.string.driving_model);
			// Driving branch: the elapsed time comes from the sync time saved when recording
			// started.
			int[] duration = CommonUtils2.getSyncTimeDiffHM(homeActivity);
			int hours=duration[0];
			int mins = duration[1];
			String parkingTime="";
			// The text joins hours and minutes, dropping zero parts. For example, 2 h 5 min gives
			// "2h5min", 1 h 0 min gives "1h", and 0 h 0 min gives "0s".
			if(hours>0){
				parkingTime = parkingTime + hours +"h";
			}
			if (mins > 0) {
				parkingTime = parkingTime + mins + "min";
			} else if (hours <= 0) {
				parkingTime = parkingTime + "0s";
			}
			mParkingTime.setText(parkingTime);

		} else {
			// Parking branch: the time comes from the saved parking start time, formatted the same
			// way as the driving branch.
			int[] duration = CommonUtils2.getParkingDurationHM(homeActivity);
			int hours=duration[0];
			int mins = duration[1];
			String parkingTime="";
			if(hours>0){
				parkingTime = parkingTime + hours +"h";
			}
			if (mins > 0) {
				parkingTime = parkingTime + mins + "min";
			} else if (hours <= 0) {
				parkingTime = parkingTime + "0s";
			}
			mParkingTime.setText(parkingTime);
			// The location text is limited to the screen width minus 20 dp.
			mParkingLocation.setMaxWidth(CommonUtils2.getScreenWidth(appContext)
					- CommonUtils2.dpToPx(appContext, 20.0F));
			// The last track point is reverse geocoded, and ParkingLocationAction2 receives the
			// place on the main thread.
			LatLng lastLoc = CommonUtils2
					.getLastTrackPoint(appContext);
			CommonUtils2
					.reverseGeocode(appContext, lastLoc.latitude,
							lastLoc.longitude)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ParkingLocationAction2(TrackRecordFragment.this));
		}
	}

	/**
	 * Every listener is this fragment, and onClick dispatches on the view ID.
	 */
	private void bindClickListeners(){
		mCameraRL.setOnClickListener(this);
		mFullscreenIV.setOnClickListener(this);
		mDriveModelRL.setOnClickListener(this);
		mPreDayTV.setOnClickListener(this);
		mNextDayTV.setOnClickListener(this);
		mRoundRL.setOnClickListener(this);
		mHeaderTimeTV.setOnClickListener(this);
		startButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		mNoGPSLL.setOnClickListener(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// This reacts only to the week view started from the header date with request code 5555,
		// when it returns result code 6666.
		if (requestCode == 5555 && resultCode == 6666) {
			dayPage = intent.getIntExtra("PAGE", dayPage);
			// The page difference becomes whole days of milliseconds, and 1000L makes the product
			// long. For example, todayPage 30 and PAGE 27 give 259,200,000 ms before todayTime. A
			// page past today gives a later time, and the method returns without reloading.
			long xiaoyu = (todayPage - dayPage) * 1000L * 24 * 60 * 60;
			long time = todayTime - xiaoyu;
			if (time > todayTime) {
				return;
			}
			selectedDate = time;
			showDay(selectedDate);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_gas:
			ShowFragment.start(homeActivity, MyCarFragment.class,
					getString(R.string.map_footer_btn_car));
			break;
		case R.id.rl_parking:
			intent = new Intent(appContext, DriveActivity.class);
			intent.putExtra("ConnectionState", 2);
			startActivity(intent);
			break;
		case R.id.ll_no_gps:
			// While a logger service runs or TrackManager is recording, a toast is shown.
			// Otherwise a confirm dialog offers to turn on GPS recording.
			if (CommonUtils2.isServiceRunning(homeActivity,
					"com.quademex.autobot.service.GeoLoggerService")
					|| TrackManager.recording) {
				Toast.makeText(appContext, R.string.prompt_need_unconnect_ble, Toast.LENGTH_SHORT).show();
			} else {
				showGpsDialog(getString(R.string.confirm_open_gps_record));
			}
			break;
		case R.id.tv_share:
			shareTrack(track);
			break;
		case R.id.iv_fullscreen:
			intent = new Intent(homeActivity, CameraPhotoPlayerActivity.class);
			intent.putExtra("isFromCamera", false);
			intent.putExtra("isParkingPIC", true);
			intent.putExtra("filePath", FirmwareUtil.getLatestPhotoPath());
			startActivity(intent);
			break;
		case R.id.iv_start:
			// Starting: launch tracking, show the recording icon, broadcast the connected action,
			// then save the sync time that the driving branch of refreshStatus reads.
			if (!recording) {
				CommonUtils2.startTrackingService(appContext);
				setRecordIcon(1);
				recording = true;
				appContext
						.sendBroadcast(new Intent(
								"com.quademex.autobot.service.blehelperservice.action_gatt_connected"));
				CommonUtils2.saveSyncTimePhone(appContext);
			} else {
				// Stopping: the parking start time is saved before tracking stops. After the
				// disconnect broadcast, UploadTrackService is started.
				CommonUtils2.saveParkingStartTime(appContext);
				CommonUtils2.stopTrackingService(appContext);
				setRecordIcon(0);
				recording = false;
				appContext
						.sendBroadcast(new Intent(
								"com.quademex.autobot.service.blehelperservice.action_gatt_disconnected"));
				intent = new Intent(appContext, UploadTrackService.class);
				appContext.startService(intent);
			}
			// This switches the header between the driving and parking display to match the new
			// state.
			refreshStatus();
			break;
		case R.id.iv_syn:
			showSyncDialog();
			break;
		case R.id.tv_proday:
			// dayPage > 0 keeps the view from stepping before the creation day when the creation
			// time of day is earlier than now's.
			if (selectedDate > firstTime && dayPage > 0) {
				// One day is 86,400,000 ms, which still fits in int. dayPage moves with
				// selectedDate.
				selectedDate -= 1000 * 24 * 60 * 60;
				dayPage--;
				showDay(selectedDate);
			}

			break;
		case R.id.tv_nextday:
			// Stepping forward is allowed only while the shown day is earlier than todayTime.
			if (todayTime > selectedDate) {
				selectedDate += 1000 * 24 * 60 * 60;
				dayPage++;
				showDay(selectedDate);
			}
			break;
		case R.id.timelint_tv:
			intent = new Intent(appContext, WeekViewActivity.class);
			// 用Bundle携带数据
			Bundle bundle = new Bundle();
			// The current dayPage goes out as "page", and the result comes back as "PAGE".
			bundle.putInt("page", dayPage);
			intent.putExtras(bundle);
			startActivityForResult(intent, 5555);
			break;
		case R.id.rl_camera:
			ShowFragment.start(homeActivity, CameraFragment.class,
					getString(R.string.camera_camera));
			break;
		}
	}


	private void showGpsDialog(String msg) {
		ConfirmDialog dialog = new ConfirmDialog(homeActivity, msg,
				getString(R.string.sure), getString(R.string.cancel), false,
				new TrackResetDialogListener(TrackRecordFragment.this));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	private void shareTrack(Track track) {
		// In a China locale with a loaded track, sharing goes through WxShareHelper and needs a
		// network connection. In every other case, the list is saved as an image instead.
		if (CommonUtils2.isChinaLocale(appContext) && track != null) {
			// 分享行程
			// 统计
			if (!CommonUtils2.isNetworkAvailable(appContext)) {
				Toast.makeText(homeActivity, R.string.network_error,
						Toast.LENGTH_SHORT).show();
				return;
			}
			com.analytics.agent.StatisticsAgent.onEvent(appContext, "share");
			com.analytics.agent.StatisticsAgent.onEvent(appContext, "shareweb");
			WxShareHelper helper = new WxShareHelper();
			helper.showTrackShareDialog(TrackRecordFragment.this.getActivity(),
					track.getTrackId(), track.getUserId(), 0);
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String date = sdf.format(new Date());// 当前时间
		com.analytics.agent.StatisticsAgent.onEvent(appContext, "sharpie");
		// The image goes to the cache directory under a name stamped with the current time, for
		// example IMG_20240101_093000.jpg.
		String fileDir = CommonUtils2.getCacheDir().getAbsolutePath()
				+ "/IMG_" + date + ".jpg";
		PhotoShotCallback callback = new PhotoShotCallback(
				TrackRecordFragment.this);
		SaveListImageTask shotTask = new SaveListImageTask(appContext,
				timelineList, fileDir, callback);
		// From API 11 on, execute runs tasks one at a time, so the thread pool executor is named
		// explicitly.
		if (Build.VERSION.SDK_INT >= 11) {
			shotTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		} else {
			shotTask.execute("shotTask");
		}
		// The loading overlay is shown after the task has started.
		CommonUtils2.showLoading(appContext, loadingImage, loadingLayout);
	}

	private void showSyncDialog() {
		// Asks for confirmation before a Bluetooth sync. BluetoothSyncDialogListener handles the
		// answer, and touching outside does not dismiss the dialog.
		ConfirmDialog dialog = new ConfirmDialog(homeActivity,
				getString(R.string.sync_alert), getString(R.string.sure),
				getString(R.string.cancel), false,
				new BluetoothSyncDialogListener(TrackRecordFragment.this));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	private void updateRecordState() {
		// The start button appears only for the "phone" model. Its state is taken again from the
		// running logger services or TrackManager, so recording matches work started elsewhere.
		String model = CommonUtils2.getUserInfo(homeActivity).getAutobot();

		if (model.equals("phone")) {
			startButton.setVisibility(View.VISIBLE);
			if (CommonUtils2.isServiceRunning(homeActivity,
					"com.quademex.autobot.service.GeoLoggerService")
					|| CommonUtils2.isServiceRunning(homeActivity,
							GoogleGeoLoggerService.class.getName())
					|| TrackManager.recording) {
				setRecordIcon(1);
				recording = true;
			} else {
				setRecordIcon(0);
				recording = false;
			}
		} else {
			startButton.setVisibility(View.GONE);
		}
	}

	private void setRecordIcon(int state) {
		// State 0 shows the start icon, and any other value shows the recording icon.
		if (state == 0) {
			startButton.setImageResource(R.drawable.btn_start_record);
		} else {
			startButton.setImageResource(R.drawable.btn_recording);
		}
	}
}
