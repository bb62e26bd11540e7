/*
 * Settings screen for the camera: it shows the camera's Wi-Fi name, four toggles backed by
 * preferences, and rows that open dialogs or other screens or send camera commands. Nine rows
 * share one onClick. Rows that need a ready camera go through FirmwareUtil.runIfCameraReady with a
 * ViewClickTask. Camera commands are Rx calls subscribed on Camera.singleThreadExecutor and
 * observed on the main thread, where callback classes receive the result.
 */
package com.quademex.autobot.view.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.setting.SetAutoBotCameraGuideActivity;
import com.quademex.camera.Camera;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SetCameraActivity extends Activity implements View.OnClickListener {
	@Bind(R.id.rl_camera_name)
	RelativeLayout mCameraNameRL;
	@Bind(R.id.rl_camera_pwd)
	RelativeLayout mCameraPwdRL;
	@Bind(R.id.rl_camera_info)
	RelativeLayout mCameraInfoRL;
	@Bind(R.id.rl_camera_fw)
	RelativeLayout mFirmwareRL;
	@Bind(R.id.rl_reset_camera)
	RelativeLayout mResetCameraRL;
	@Bind(R.id.rl_camera_help)
	RelativeLayout mUseHelpRL;
	@Bind(R.id.tv_delete_camera)
	TextView mDeleteCameraTV;
	@Bind(R.id.tv_camera_name)
	TextView mCameraNameTV;
	@Bind(R.id.sc_autodown)
	SwitchCompat mAutoDownSC;
	@Bind(R.id.rl_format_cameraSDCard)
	RelativeLayout mFormatCameraSDCardRL;
	@Bind(R.id.sc_auto_trial_model)
	SwitchCompat mAutoTripsSC;
	@Bind(R.id.rl_check_time)
	RelativeLayout mCheckTimeRL;
	@Bind(R.id.sc_stop_take_picture)
	SwitchCompat mStopTakePictureSC;
	@Bind(R.id.sc_open_wifiap)
	SwitchCompat mOpenWifiAPSC;

	/**
	 * Preferences file "sp_camera", which holds the auto-download and auto-trips switch states
	 * read in onCreate.
	 */
	SharedPreferences cameraPrefs;
	/**
	 * Preferences file "sp_wifi". Its "sp_wifi_ssid" entry supplies the camera name when no camera
	 * is connected.
	 */
	SharedPreferences wifiPrefs;
	boolean enabled=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setcamera);
		ButterKnife.bind(this);
		
		// Only these nine rows use the activity as their click listener; the switches go to
		// SettingsCheckedListener.
		mCameraNameRL.setOnClickListener(this);
		mCameraPwdRL.setOnClickListener(this);
		mCameraInfoRL.setOnClickListener(this);
		mResetCameraRL.setOnClickListener(this);
		mCheckTimeRL.setOnClickListener(this);
		mFormatCameraSDCardRL.setOnClickListener(this);
		mDeleteCameraTV.setOnClickListener(this);
		mUseHelpRL.setOnClickListener(this);
		mFirmwareRL.setOnClickListener(this);

		wifiPrefs = getSharedPreferences("sp_wifi", MODE_PRIVATE);

		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

		if (Camera.isConnectedToCamera() && wifiManager.isWifiEnabled()) { // 连着就显示连接的wifi的ssid
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				String currentCameraName = wifiInfo.getSSID();
				// WifiInfo.getSSID usually wraps the name in double quotes, so a quoted CAM_01 is
				// shown as CAM_01.
				mCameraNameTV.setText(currentCameraName.replaceAll("\"", ""));
			}
		} else {// 没连着就显示上次连的wifi ssid
			mCameraNameTV.setText(wifiPrefs.getString("sp_wifi_ssid", ""));
		}

		cameraPrefs = getSharedPreferences("sp_camera", MODE_PRIVATE);

		// States are loaded before the shared listener is attached below, so loading them does not
		// fire it. Auto-download defaults to on and auto-trips to off when nothing is stored.
		mAutoDownSC.setChecked(cameraPrefs.getBoolean("sp_camera_auto_download_pic", true));
		mStopTakePictureSC.setChecked(SettingsPrefs.getBoolean(this, "sp_setting_take_pic_when_stop"));
		mAutoTripsSC.setChecked(cameraPrefs.getBoolean("sp_camera_auto_trips_model", false));
		mOpenWifiAPSC.setChecked(FirmwareUtil.isWifiApModeOpen(this));
		SettingsCheckedListener tl = new SettingsCheckedListener(this);
		mAutoDownSC.setOnCheckedChangeListener(tl);
		mStopTakePictureSC.setOnCheckedChangeListener(tl);
		mAutoTripsSC.setOnCheckedChangeListener(tl);
		mOpenWifiAPSC.setOnCheckedChangeListener(tl);


	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// Delete and help work without a camera. Info and time check test
		// Camera.isConnectedToCamera() themselves, and every other row goes through
		// FirmwareUtil.runIfCameraReady.
		if (R.id.tv_delete_camera == v.getId()) {
			showConfirmDialog(this.getString(R.string.prompt_confirm_delete),
					R.id.tv_delete_camera);
		} else if (v.getId() == R.id.rl_camera_help) {
			startActivity(new Intent(this, SetAutoBotCameraGuideActivity.class));
		} else if (v.getId() == R.id.rl_camera_info) {
			if (Camera.isConnectedToCamera()) {
				startActivity(new Intent(this, CameraInfoActivity.class));
			} else {
				Toast.makeText(this, R.string.camera_prompt_need_connect_camera,
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.rl_check_time) {
			if (Camera.isConnectedToCamera()) {
				// Both strings come from one instant, so date and time cannot straddle midnight.
				// HH:mm:ss gives a value such as 08:05:09.
				Date now = Calendar.getInstance().getTime();
				SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sdftime = new SimpleDateFormat("HH:mm:ss");

				String currentDate = sdfdate.format(now);
				String currentTime = sdftime.format(now);

				// The date goes through Camera.setLanguage and the time through
				// Camera.setDevicePassword, both on Camera.singleThreadExecutor. Only the time
				// call reports its result, to CheckTimeCallback.
				Camera.setLanguage(currentDate).subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread()).subscribe();
				Camera.setDevicePassword(currentTime).subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckTimeCallback(this));
			} else {
				Toast.makeText(this, R.string.camera_prompt_need_connect_camera,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// 只有连接上所选WIFI才允许进入设置
			FirmwareUtil.runIfCameraReady(this, true, new ViewClickTask(this,v));
		}

	}


	final void startFirmwareUpgrade() {
		// This is plain concatenation, so AppConfig.cameraDir must end with a path separator for
		// the fixed file name to land inside it.
		String firmwarePath = AppConfig.cameraDir+"FW96655A.bin";
		System.out.println("----------"+firmwarePath);
		File firmwareFile = new File(firmwarePath);
		if (!firmwareFile.exists()) {
			System.out.println("------firmware no exists"+firmwareFile.getPath());
			Toast.makeText(this, R.string.no_firmware, Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is passed to FirmwareLoadCallback together with the upload result; this
			// method never dismisses it.
			ProgressDialog pd = ProgressDialog.show(this, null,
					getString(R.string.loading_firmware));
			Camera.uploadFile(firmwareFile).subscribeOn(Schedulers.from(Camera.singleThreadExecutor)).observeOn(AndroidSchedulers.mainThread()).subscribe(new FirmwareLoadCallback(this,pd));

		}
	}

	final void showInputDialog(String name, int id) {
		ConfirmDialog dialog = new ConfirmDialog(this, name,
				getString(R.string.sure), getString(R.string.cancel), true,
				new ConfirmDialogListener(this,id));
		dialog.show();
		// The input type is applied after show() and only for the password and name rows. The
		// password row uses visible-password text so the typed value is not masked, and other ids
		// keep the dialog's default.
		if (id==R.id.rl_camera_pwd) {
			dialog.getInput().setInputType(
					InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else if (id==R.id.rl_camera_name) {
			dialog.getInput().setInputType(InputType.TYPE_CLASS_TEXT);
		}
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * bo is unboxed in the test, so null throws NullPointerException. true shows succ and false
	 * shows fai.
	 */
	final void showResultToast(Boolean bo, String succ, String fai) {
		if (bo) {
			Toast.makeText(this, succ, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, fai, Toast.LENGTH_SHORT)
					.show();
		}
	}

	final void showConfirmDialog(String name,  int id) {
		// Unlike showInputDialog this passes false, and the row id goes to a ResetDialogListener,
		// for example tv_delete_camera from onClick.
		ConfirmDialog dialog = new ConfirmDialog(this, name,
				getString(R.string.sure), getString(R.string.cancel), false,
				new ResetDialogListener(this,id));
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}




}
