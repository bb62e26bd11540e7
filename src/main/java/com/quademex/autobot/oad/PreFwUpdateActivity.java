/*
 * Lets the user download the firmware file that matches their device model, then start an
 * over-the-air upgrade. onCreate picks the file name from the stored user info, triggers an update
 * check, reads version and URL values saved in shared preferences, and shows them. Taps on the
 * single button move through the states held by the two flags readyToDownload and downloaded:
 * first a download, then a confirmation dialog.
 */
package com.quademex.autobot.oad;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.image2.FileDownloadTask;
import com.quademex.autobot.ui.ConfirmDialog;

public class PreFwUpdateActivity extends Activity implements View.OnClickListener {
	static final String TAG = PreFwUpdateActivity.class.getSimpleName();
	AppContext appContext;
	TextView versionText;
	View loadingView;
	Button updateButton;
	private ProgressBar progressBar;
	private UserInfo userInfo;

	boolean upgradeCancelled = false;

	NotificationManager notificationManager;
	private String firmwareUrl;
	/**
	 * Together with downloaded this encodes three states: ready (true/false), downloading
	 * (false/false) and downloaded (false/true).
	 */
	private boolean readyToDownload = true;
	private boolean downloaded = false;
	private String firmwareFileName;
	
	/**
	 * 新版本的版本号
	 */
	int newVersionCode;
	
	/**
	 * 新版本的版本名称
	 */
	String newVersionName;
	
	/**
	 * 旧版本的版本号
	 */
	int oldVersionCode;
	
	/**
	 * 旧版本的版本名称
	 */
	String oldVersionName;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_fwupdate);
		appContext = (AppContext) getApplication().getApplicationContext();
		userInfo = appContext.loadUserInfo();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new Handler();
		
		versionText = (TextView) findViewById(R.id.tv_version);
		loadingView = findViewById(R.id.loading);
		updateButton = (Button) findViewById(R.id.btn_download_and_update);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		updateButton.setOnClickListener(this);

		// The model string picks which firmware file is saved locally; any value other than these
		// three leaves firmwareFileName null.
		if (userInfo.getAutobot().equals("pro")) {
			firmwareFileName = "firmware_pro.bin";
		}else if (userInfo.getAutobot().equals("mini")) {
			firmwareFileName = "firmware_mini.bin";
		}else if (userInfo.getAutobot().equals("magic")) {
			firmwareFileName = "firmware_magic.bin";
		}
		
		OadUtil.checkFirmwareUpdate(this);
		
		loadUpgradeState();
		showVersionInfo();
		
	}
	private void loadUpgradeState() {
		SharedPreferences sp = getSharedPreferences("sp_firmware_upgrade", MODE_PRIVATE);
		
		// Missing keys give -1 version codes and null names and URL, so the screen can still open
		// before any update information has been stored.
		newVersionCode = sp.getInt("sp_firmware_version_code_new", -1);
		oldVersionCode  = sp.getInt("sp_firmware_version_code_old", -1);
		newVersionName = sp.getString("sp_firmware_version_new", null);
		oldVersionName = sp.getString("sp_firmware_version_old", null);
		firmwareUrl = sp.getString("sp_firmware_url", null);
	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	private void showVersionInfo() {
		FirmwareVersionTask task = new FirmwareVersionTask(this);
		// onCreate already runs on the UI thread, so runOnUiThread runs the task at once rather
		// than queueing it.
		this.runOnUiThread(task);
	}

	@Override
	public void onClick(View v) {
		// Clearing the flag before starting the task means repeated taps during a download fall
		// through both branches and do nothing.
		if(readyToDownload){//需要下载固件文件
			readyToDownload = false;
			updateButton.setText(R.string.upgrade);
			progressBar.setVisibility(View.VISIBLE);
			FileDownloadTask downloadTask = new FileDownloadTask(appContext, progressBar, null, null, firmwareFileName) {
				@Override
				protected void onDownloadFinished(String file) {
					super.onDownloadFinished(file);
					// A failed download is offered again on the next tap.
					downloaded = file != null;
					// A successful download sets (false, true), so the next tap takes the upgrade
					// branch instead of downloading again.
					readyToDownload = !downloaded;
				}
			};
			downloadTask.execute(new String[]{firmwareUrl});
		}else if(downloaded){//已经下载好固件文件，可以直接进行蓝牙升级了
			String title = getString(R.string.start_upgrade);
	    	String prompt = getString(R.string.prompt_oad);
	    	String confirmLabel = getString(R.string.sure);
	    	String cancelLabel = getString(R.string.cancel);
	    	ConfirmDialog dialog = new ConfirmDialog(this, prompt, confirmLabel, cancelLabel, 
	    			false, new UpgradeDialogListener(this, confirmLabel, cancelLabel));
	    	dialog.show();
		}
		
	}
}
