/*
 * Hosts the main tabbed screen. The device and more tabs each create one fragment on first use and
 * place it in the container, while the shop tab calls CommonUtils2.loadShop. onCreate binds views,
 * checks the device tab so its handler fills the title and container, then starts side work. That
 * side work covers seeding daily stat rows after sign-in on a background thread, the download
 * service, a locale-dependent prompt, device and user sync, and a Bluetooth scan. Leaving takes
 * two back presses, the second while isExitPending is still set.
 */
package com.quademex.autobot.view.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.DailyStatDao;
import com.quademex.autobot.service.BleHelperService;
import com.quademex.autobot.service.DownloadService;
import com.quademex.autobot.service.UploadTrackService;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DeviceStateUtil;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.DeviceUtils;

/**
 * Main screen with bottom tab radio buttons. The device and more tabs swap fragments into
 * R.id.container, while the shop tab hands off to CommonUtils2.loadShop.
 */
public class HomeActivity2 extends AppCompatActivity {

	/**
	 * Simple class name of the fragment last placed by switchFragment; stays empty until the first
	 * replace.
	 */
	public String currentFragmentName = "";

	@Bind(R.id.rb_more)
    RadioButton mMoreRB;
	@Bind(R.id.rb_device)
    RadioButton mDeciceRB;
	@Bind(R.id.iv_back)
	public ImageView mBackIV;
	@Bind(R.id.tv_addition)
	TextView mAdditionTV;
	@Bind(R.id.tv_share)
	TextView mShareTV;
	@Bind(R.id.rb_shop)
	RadioButton mShopRB;
	@Bind(R.id.tv_title)
	public TextView mTitleTV;

	AppContext appContext;
	private DevicesFragment devicesFragment;
	private OtherFunctionFragment otherFunctionFragment;

	/**
	 * Set by the first back press; while it is true, the next back press exits.
	 */
	boolean isExitPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home2);
		// Must run before performClick below, because the device tab handler writes to the bound
		// title, back and addition views.
		ButterKnife.bind(this);

		appContext = (AppContext) getApplication();

		if (AppContext.adReady) {
            startActivity(new Intent(HomeActivity2.this, AdvertiseActivity.class));
        }

		// Checking the radio button fires onCheckedData(true), which shows DevicesFragment as the
		// starting tab.
		mDeciceRB.performClick();

		// Runs only when opened with extra "from" = "sign". The day-by-day seeding below runs on
		// its own thread, so the progress dialog shows until it ends.
		if ("sign".equals(getIntent().getStringExtra("from")))// 刚刚登录成功
		{
			final ProgressDialog dialog = ProgressDialog.show(this, null, "初始化数据...");
			long curTime = System.currentTimeMillis();
			UserInfo info = AppContext.getInstance().loadUserInfo();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// signTime starts at info.getCreated() and advances 86,400,000 ms per pass
					// while below curTime. For example, a value 2.5 days before curTime gives
					// passes at +0, +1 and +2 days, so three passes, while a value at or after
					// curTime writes no daily rows.
					long signTime = info.getCreated();
					DailyStatDao dailyStatDao = new DailyStatDao(HomeActivity2.this);
					// 逐天初始化统计记录
					while (signTime < curTime) {
						// Both keys hash a per-day date string, so each day's rows get distinct
						// imei and sid values. The first mixes in the device id, the second the
						// user's uid and phone.
						String imei = CommonUtils2.md5(CommonUtils2.getImei(HomeActivity2.this) + "0"
								+ CommonUtils.formatMillis(signTime, "yyyy-MM-dd"));
						String sid = CommonUtils2.md5(String.valueOf(info.getUid()) + info.getPhone()
								+ CommonUtils.formatMillis(signTime, "yyyy-MM-dd"));

						dailyStatDao.createDailyRecord(imei, sid, info.getUid(), info.getPhone());
				
						dailyStatDao.createDailyDetail(imei, sid);
						dailyStatDao.createDailySummary(imei, sid);
						dailyStatDao.createDailyExtra(imei, sid);
						signTime += 24 * 60 * 60 * 1000;
					}

					dailyStatDao.createUserTotal(info.getUid());
					dailyStatDao.createUserSummary(info.getUid());

					dailyStatDao.close();
					dialog.dismiss();
				}
			}).start();
		}

		// Skipped while the static flag shows a download already in progress.
		if (!DownloadService.downloading) {
			CommonUtils2.startDownloadService(this);
		}

		if (CommonUtils2.isChinaLocale(this) && !SettingsPrefs.getBooleanWithDefault(this, "PromptOfUser", false)) {
			showPromptDialog();
		}

		if (CommonUtils2.isChinaLocale(this)) {
			mShopRB.setVisibility(View.VISIBLE);
		} else {
			mShopRB.setVisibility(View.GONE);
		}

		// Device sync is skipped when the caller passes bindDevice=true; user sync below always
		// runs.
		if (!getIntent().getBooleanExtra("bindDevice", false)) {
			DeviceUtils.syncDeviceInfo(this);
		}

		DeviceUtils.syncUserInfo(this);

		// User types other than magics and music (compared case-insensitively) start the scan
		// unconditionally. Those two types scan only with BLE support and Bluetooth on, otherwise
		// they get a toast instead.
		if (!"magics".equalsIgnoreCase(CommonUtils2.getUserType(this)) && !"music".equalsIgnoreCase(CommonUtils2.getUserType(this))) {
			BleHelperService.startBleScan(this);
		} else {
			if (CommonUtils2.checkBluetoothLeSupport(this) && DeviceStateUtil.isBluetoothEnabled()) {
				BleHelperService.startBleScan(this);
			} else { 
				Toast.makeText(this, getResources().getString(R.string.check_if_bluetooth_is_on), Toast.LENGTH_LONG).show();
			}
		}
	}

	void showPromptDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_prompt_info, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		TextView cancelButton = (TextView) view.findViewById(R.id.tv_cancle);
		TextView acceptButton = (TextView) view.findViewById(R.id.tv_sure);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(view);
		// show() both builds and displays the dialog; the returned instance is handed to the
		// cancel and accept listeners.
		AlertDialog dialog = dialogBuilder.show();

		checkBox.setOnCheckedChangeListener(new PromptOfUserSwitchListener(this));
		cancelButton.setOnClickListener(new ExitDialogConfirmListener(this, dialog));
		acceptButton.setOnClickListener(new DialogDismissListener(this, dialog));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnCheckedChanged(R.id.rb_more)
	void onCheckedMore(boolean checked) {
		if (checked) {
			mShareTV.setVisibility(View.INVISIBLE); 
			mAdditionTV.setVisibility(View.INVISIBLE);
			mBackIV.setVisibility(View.GONE);
			mTitleTV.setText(R.string.tab_more);

			// Created once and kept, so returning to this tab reuses the same fragment.
			if (otherFunctionFragment == null) {
                otherFunctionFragment = new OtherFunctionFragment();
            }
			switchFragment(otherFunctionFragment);
		}
	}

	@OnCheckedChanged(R.id.rb_device)
	void onCheckedData(boolean checked) {
		if (checked) {
			mBackIV.setVisibility(View.GONE);
			com.analytics.agent.StatisticsAgent.onEvent(this, "datastatics");

			mShareTV.setVisibility(View.INVISIBLE);
			mAdditionTV.setVisibility(View.VISIBLE);
			mTitleTV.setText(R.string.device_bottom);

			if (devicesFragment == null) {
                devicesFragment = new DevicesFragment();
            }
			switchFragment(devicesFragment);
		}
	}

	@OnCheckedChanged(R.id.rb_shop)
	void onCheckedShop(boolean checked) {
		if(checked) {
			mShareTV.setVisibility(View.INVISIBLE);
			mAdditionTV.setVisibility(View.INVISIBLE);
			mTitleTV.setText(R.string.tab_shop);
			// No fragment is swapped here, so the container keeps whatever the previous tab placed
			// there and the back icon keeps its visibility.
			CommonUtils2.loadShop(appContext, new ShopLoadCallback(this));
		}
	}

	@Override
	public void onBackPressed() {
		if (isExitPending) {
			super.onBackPressed();
			DeviceUtils.onAppExit(this);
			startService(new Intent(this, UploadTrackService.class));
		} else {
			isExitPending = true;
			Toast.makeText(this, getResources().getString(R.string.quit_client), Toast.LENGTH_SHORT).show();
			// ExitTimeoutTask runs 2.5 s later on this thread's looper; a second press before
			// anything clears the flag takes the exit branch.
			new Handler().postDelayed(new ExitTimeoutTask(this), 2500);
		}
	}

	public void switchFragment(Fragment currentfragment) {
		// A fragment already attached is left alone, so re-checking the current tab commits no
		// transaction and leaves currentFragmentName unchanged.
		if (!currentfragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, currentfragment).commit();
			currentFragmentName = currentfragment.getClass().getSimpleName();
		}
	}

}
