/*
 * Runs a four-page swipeable setup guide for a Bluetooth device and tears down the service links
 * it may hold. onCreate fills pageViews with the four inflated layouts, then creates the adapter
 * from this activity and attaches a touch listener to the pager. The replyMessenger backed by
 * MiniGuideHandler and the two ServiceConnection objects are fields. They sit alongside the state
 * fields bound, serviceMessenger, device, status and oadService. onDestroy releases whichever of
 * these were set up: the BLE binding, the running BLE service, the firmware-update service and
 * both databases.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.oad.BluetoothLeOadService;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class SetAutoBotMiniGuideActivity extends Activity {
	ViewPager viewPager;
	TextView nextText;
	TextView magicText;
	TextView cameraText;
	TextView bleText;
	List<View> pageViews;
	private AutoBotMiniGuideAdapter pagerAdapter;
	BluetoothDevice device = null;
	/**
	 * True while bleConnection is bound. onDestroy unbinds only when this is set and then clears
	 * it.
	 */
	boolean bound = false;
	int status = 0;
	public Messenger serviceMessenger = null;
	ImageView uploadingImage;
	LinearLayout uploadingLayout;
	BluetoothLeOadService oadService;

	AutobotDatabase database;
	private TrackDatabase dataStore;
	AppContext appContext;
	UserInfo userInfo;

	/**
	 * Created when the activity object is constructed, before onCreate runs.
	 */
	final Messenger replyMessenger = new Messenger(new MiniGuideHandler(this));

	private ServiceConnection bleConnection = new MiniGuideServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_autobotminiguide);

		uploadingImage = (ImageView) findViewById(R.id.siguploading);
		uploadingLayout = (LinearLayout) findViewById(R.id.layout_siguploading);
		
		database = new AutobotDatabase(SetAutoBotMiniGuideActivity.this);
		dataStore = new TrackDatabase(SetAutoBotMiniGuideActivity.this);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		appContext = (AppContext) this.getApplication();
		appContext.restoreSession();
		userInfo = appContext.loadUserInfo();

		pageViews = new ArrayList<View>();
		// Four pages with indices 0 to 3. The back key walks down these indices.
		pageViews.add(inflater.inflate(R.layout.layout1, null));
		pageViews.add(inflater.inflate(R.layout.layout2, null));
		pageViews.add(inflater.inflate(R.layout.layout3, null));
		pageViews.add(inflater.inflate(R.layout.layout4, null));
		pagerAdapter = new AutoBotMiniGuideAdapter(this);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnTouchListener(new MiniGuideTouchListener(SetAutoBotMiniGuideActivity.this));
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isResult = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewPager.getCurrentItem() > 0) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
			} else {
				finish();
			}
		} else {
			isResult = super.onKeyDown(keyCode, event);
		}
		return isResult;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bound) {
			// Unbinding goes through the application context. Android accepts this only if the
			// binding was made through that same context.
			getApplicationContext().unbindService(bleConnection);
			bound = false;
		}
		// The BLE service is found by class name and stopped whenever it is running, regardless of
		// who started it.
		if (CommonUtils2.isServiceRunning(this, "com.quademex.autobot.service.BluetoothLeService")) {
			Intent intent = new Intent(this, BluetoothLeService.class);
			stopService(intent);
		}
		// The firmware-update service is closed before it is unbound and then dropped. Unlike the
		// BLE link, this unbind goes through the activity itself.
		if (oadService != null && CommonUtils2.isServiceRunning(this, "com.quademex.autobot.oad.BluetoothLeOadService")) {
			oadService.close();
			unbindService(oadConnection);
			oadService = null;
		}
		database.close();
		dataStore.close();
	}
	/**
	 * BLE固件升级
	 */
	private final ServiceConnection oadConnection = new OadServiceConnection(this);
}
