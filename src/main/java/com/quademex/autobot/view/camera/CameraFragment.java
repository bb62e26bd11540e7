/*
 * Shows the camera home screen. It displays the connection state, counts of photos and videos on
 * the phone and still on the camera, and a bar splitting the card's space into video, picture and
 * free. onCreateView prepares the camera link, binds the views and wires the clicks. Each onResume
 * re-registers the state receiver, redraws the connection icon, draws the cached storage sizes,
 * asks the camera for fresh ones and recounts files. A tap on the camera either opens live video
 * at once or starts a connection that onResume later completes.
 */
package com.quademex.autobot.view.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.setting.SetAutoBotCameraGuideActivity;
import com.quademex.camera.Camera;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraFragment extends Fragment implements View.OnClickListener {
	final static String TAG = CameraFragment.class.getName();

	@Bind(R.id.tv_photo_phone_num)
	TextView mCountPhotoPhoneTV;

	@Bind(R.id.tv_video_camera_num)
	TextView mCountVideoCameraTV;

	@Bind(R.id.tv_size_idle)
	TextView mSizeIdleTV;

	@Bind(R.id.cv_camera)
	View mCameraCV;

	@Bind(R.id.v_size_idle)
	View mSizeIdleV;

	@Bind(R.id.v_size_picture)
	View mSizePictureV;

	@Bind(R.id.rl_picture)
	RelativeLayout mPhotoRL;

	@Bind(R.id.iv_info_status)
	ImageView mConnectStatusIV;

	@Bind(R.id.tv_photo_camera_num)
	TextView mCountPhotoCameraTV;

	@Bind(R.id.tv_size_video)
	TextView mSizeVideoTV;

	@Bind(R.id.layout_storage)
	View mStorageV;

	@Bind(R.id.tv_size_picture)
	TextView mSizePictureTV;

	@Bind(R.id.info_text)
	TextView mCameraConnectStateTV;

	@Bind(R.id.rl_video)
	RelativeLayout mVideoRL;

	@Bind(R.id.v_size_video)
	View mSizeVideoV;

	@Bind(R.id.tv_video_phone_num)
	TextView mCountVideoPhoneTV;

	private TextView shareTV;
	/**
	 * Set in onCreateView. Every other method assumes it is non-null.
	 */
	Activity activity;

	/**
	 * Null until the first connectCamera call. onResume treats a dialog still showing as a
	 * connection attempt in progress.
	 */
	ProgressDialog connectDialog = null;

	/**
	 * Receives camera state broadcasts only between onResume and onPause.
	 */
	private BroadcastReceiver stateReceiver = new CameraStateReceiver(this);

	@Override
	public void onResume() {
		super.onResume();
		shareTV.setText(R.string.setting);
		IntentFilter filter = new IntentFilter("com.camera.ap");
		activity.registerReceiver(stateReceiver, filter);
		shareTV.setVisibility(View.VISIBLE);
		if (CommonUtils2.isWifiExist(activity)) {
			if (Camera.isConnectedToCamera()) {
				mCameraConnectStateTV.setText("");
				mConnectStatusIV.setImageResource(R.drawable.btn_camera_home_record_connect);
				// The check is queued on the camera's single-thread executor, behind other camera
				// calls. Its result comes back on the main thread because the action updates
				// views.
				Camera.checkConnection()
						.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new RecordingStateAction2(this));
			} else {
				mCameraConnectStateTV.setText("");
				mConnectStatusIV
						.setImageResource(R.drawable.btn_camera_home_record_no);
			}
			refreshStorage();
		} else {
			Toast.makeText(activity,
					getResources().getString(R.string.camera_prompt_add_camera),
					Toast.LENGTH_SHORT).show();
			mCameraConnectStateTV.setText(R.string.camera_add_camera);
			mConnectStatusIV
					.setImageResource(R.drawable.ic_drivingrecord_record);
		}
		startSync();
		refreshFileCounts();

		// Completes a camera tap that had to connect first. connectCamera leaves its dialog up
		// when it starts a connection, so if the link is up now, the dialog closes and live video
		// opens.
		if (Camera.isConnectedToCamera() && connectDialog != null
				&& connectDialog.isShowing()) {
			connectDialog.dismiss();
			openVideoActivity();
		}

		com.analytics.agent.StatisticsAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must pair with the registration in onResume, because unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		activity.unregisterReceiver(stateReceiver);
		com.analytics.agent.StatisticsAgent.onPause(activity);
	}

	@Override
	public void onStop() {
		Log.d(getTag(), "on stop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity = getActivity();
		// The camera link is set up from the saved Wi-Fi (nothing else does so after a restart);
		// the current address is kept.
		if (CommonUtils2.isWifiExist(activity)) {
			SharedPreferences wifi = activity.getSharedPreferences("sp_wifi", Context.MODE_PRIVATE);
			Camera.init(activity, Camera.ip, wifi.getString("sp_wifi_ssid", ""),
					wifi.getString("sp_wifi_bssid", ""), wifi.getString("sp_wifi_pwd", ""));
		}
		com.analytics.agent.StatisticsAgent.onEvent(activity, "Camera");
		// The map must hold a Boolean under "AutoBoteye", since the value is unboxed. When it is
		// false, the setup guide opens and the view is still built.
		if (!((boolean) CommonUtils2.getAutoBotTypes(activity)
				.get("AutoBoteye"))) {
			Intent intent = new Intent(activity,
					SetAutoBotCameraGuideActivity.class);
			intent.putExtra("qrcode", "AutoBoteye");
			startActivity(intent);
		}
		View v = inflater.inflate(R.layout.fragment_camera, null);
		ButterKnife.bind(this, v);

		// The host activity's layout must contain tv_share, or the next line fails.
		shareTV = (TextView) activity.findViewById(R.id.tv_share);
		shareTV.setOnClickListener(this);
		mCameraCV.setOnClickListener(this);
		mPhotoRL.setOnClickListener(this);
		mVideoRL.setOnClickListener(this);
		refreshFileCounts();
		return v;
	}
	

	/**
	 * Returns true only when the camera was already connected; it updates the status, closes the
	 * dialog, and the caller opens video. Otherwise it shows a cancelable dialog, calls
	 * Camera.connectToCamera and returns false either way. On failure the dialog closes with a
	 * toast; on success it stays up for onResume to finish.
	 */
	private boolean connectCamera(Runnable runnable) {
		connectDialog = ProgressDialog.show(activity, "",
				getResources().getString(R.string.camera_camera_connecting));
		if (Camera.isConnectedToCamera()) {
			mCameraConnectStateTV.setText("");
			mConnectStatusIV
					.setImageResource(R.drawable.btn_camera_home_record_connect);
			connectDialog.dismiss();
			return true;
		} else {
			connectDialog.setCancelable(true);
		}
		boolean connected = Camera.connectToCamera();
		if (!connected) {
			connectDialog.dismiss();
			Toast.makeText(activity, R.string.camera_camera_connect_failed,
					Toast.LENGTH_SHORT).show();
		}
		System.out.println("connect wifi : " + connected);
		return false;
	}

	void refreshStorage() {
		// Cached sizes are drawn first, so the bar appears even offline. The camera is queried
		// only when connected.
		long[] sizes = loadStorageSizes();
		showStorage(sizes);
		if (Camera.isConnectedToCamera()) {
			Camera.getPlaybackList()
					.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new StorageStatusAction(this));
		}
	}

	void showStorage(long[] sizes) {
		// Index 0 is video, 1 is picture and 2 is free, as stored by saveStorageSizes. Missing
		// keys read as 0, so the panel stays hidden until a free size is saved.
		if (sizes[2] == 0) {
			mStorageV.setVisibility(View.GONE);
		} else {
			mStorageV.setVisibility(View.VISIBLE);
		}

		String string = CommonUtils2.formatFileSize(sizes[2]);
		mSizeIdleTV.setText(string);
		LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) mSizeIdleV
				.getLayoutParams();
		// Byte counts act as layout weights, so each segment's width is its share of the total.
		// For example, 2 GB video, 1 GB picture and 1 GB free give 50%, 25% and 25%.
		layoutparams.weight = sizes[2];
		mSizeIdleV.setLayoutParams(layoutparams);

		string = CommonUtils2.formatFileSize(sizes[0]);
		mSizeVideoTV.setText(string);
		layoutparams = (LinearLayout.LayoutParams) mSizeVideoV
				.getLayoutParams();
		layoutparams.weight = sizes[0];
		mSizeVideoV.setLayoutParams(layoutparams);

		string = CommonUtils2.formatFileSize(sizes[1]);
		mSizePictureTV.setText(string);
		layoutparams = (LinearLayout.LayoutParams) mSizePictureV
				.getLayoutParams();
		layoutparams.weight = sizes[1];
		mSizePictureV.setLayoutParams(layoutparams);
	}

	private void refreshFileCounts() {
		// Runs before counting, so the counts reflect the directories after this step.
		Camera.removeStaleFiles(AppConfig.cameraPictureDir,
				AppConfig.downloadedPictureDir);
		Camera.removeStaleFiles(AppConfig.cameraMovieDir,
				AppConfig.downloadedMovieDir);

		int countPicture = 0, countVideo = 0;
		File sdcardPicture = new File(AppConfig.downloadedPictureDir);
		File camearPicture = new File(AppConfig.cameraPictureDir);
		File[] picturefiles = sdcardPicture.listFiles();
		// A count is always written. It is 0 when its directory lists no file.
		if (picturefiles != null && picturefiles.length > 0) {
			countPicture = sdcardPicture.listFiles().length;
		}
		mCountPhotoPhoneTV.setText("" + countPicture);

		File sdcardMovie = new File(AppConfig.downloadedMovieDir);
		File cameraMovie = new File(AppConfig.cameraMovieDir);
		File[] moviefiles = sdcardMovie.listFiles();
		if (moviefiles != null && moviefiles.length > 0) {
			countVideo = sdcardMovie.listFiles().length;
		}
		mCountVideoPhoneTV.setText("" + countVideo);

		// Phone counts come from the downloaded directories, camera counts from the
		// not-yet-downloaded ones.
		File[] cfiles = new File(AppConfig.undownloadedPictureDir)
				.listFiles();
		countPicture = 0;
		if (cfiles != null && cfiles.length > 0) {
			countPicture = cfiles.length;
		}
		mCountPhotoCameraTV.setText("" + countPicture);

		File[] cvfiles = new File(AppConfig.undownloadedMovieDir).listFiles();
		countVideo = 0;
		if (cvfiles != null && cvfiles.length > 0) {
			countVideo = cvfiles.length;
		}
		mCountVideoCameraTV.setText("" + countVideo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share:
			activity.startActivity(new Intent(getActivity(),
					SetCameraActivity.class));
			break;
		case R.id.cv_camera:
			if (CommonUtils2.isWifiExist(activity)) {
				// Video opens here only if the camera was already connected. Without a saved Wi-Fi
				// the user is sent to add one instead.
				if (connectCamera(new RefreshRunnable2(this))) {
					openVideoActivity();
				}
			} else {
				Intent addIntent = new Intent(activity, AddWifiActivity.class);
				startActivity(addIntent);
			}
			break;
		
		case R.id.rl_picture:
			// The last argument is true for the photo list and false for the video list.
			CameraVideoListActivity.start(activity,
					true,true);
			break;
		case R.id.rl_video:
			CameraVideoListActivity.start(activity,
					true,false);
			break;
		}
	}

	final void openVideoActivity() {
		FirmwareUtil.logCameraTime();
		VideoActivity.openVideo(getContext(), true, null);
	}

	long[] loadStorageSizes() {
		SharedPreferences sp = activity.getPreferences(0);
		long[] sizes = new long[3];
		sizes[0] = sp.getLong("video", 0);
		sizes[1] = sp.getLong("picture", 0);
		sizes[2] = sp.getLong("idle", 0);
		return sizes;
	}

	void saveStorageSizes(long[] sizes) {
		// Uses the same file and keys as loadStorageSizes. commit writes synchronously, so a load
		// that follows sees the new values.
		SharedPreferences.Editor editor = activity.getPreferences(0).edit();
		editor.putLong("video", sizes[0]);
		editor.putLong("picture", sizes[1]);
		editor.putLong("idle", sizes[2]);
		editor.commit();
	}

	void startSync() {
		FirmwareUtil.runIfCameraReady(activity, false,
				new LoadCardStatusRunnable(this));
	}

}
