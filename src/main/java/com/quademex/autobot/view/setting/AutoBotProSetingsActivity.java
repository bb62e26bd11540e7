/*
 * Pro settings screen that wires the sync-all, restore, online-guide and BEA-switch listeners.
 * SyncBroadcastReceiver listens for five Bluetooth LE broadcast actions. The loading overlay views
 * and the messenger are package fields, so helper classes built with this activity can reach them.
 * The receiver is registered in onCreate and unregistered in onDestroy, so it lives exactly as
 * long as the activity.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.quademex.autobot.ble.BleHelper;
import com.quademex.autobot.common.AppContext;
import com.vagoapp.autobot.R;

/**
 * AutoBot Pro settings: sync everything from the device (with a progress overlay driven by the
 * Bluetooth service's sync broadcasts), restore the device, switch its BEA function, and open the
 * set-up guide. The commands go to the running BluetoothLeService.
 */
public class AutoBotProSetingsActivity extends Activity {

	/**
	 * Null on releases before API 18, where it is never built.
	 */
	BleHelper bleConnector;
	AppContext appContext;
	CompoundButton beaCheckBox;
	TextView loadingText;
	View loadingLayout;
	ImageView loadingImage;
	/**
	 * Messages sent through it are delivered to a SyncHandler bound to this activity.
	 */
	Messenger messenger;
	private BroadcastReceiver syncReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_settings);
		appContext = (AppContext) getApplication();
		// API 18 is the level where the platform's Bluetooth LE APIs exist.
		if (Build.VERSION.SDK_INT >= 18) {
			bleConnector = new BleHelper(this);
		}
		messenger = new Messenger(new SyncHandler(this));

		loadingLayout = findViewById(R.id.pro_sync_layout);
		loadingImage = (ImageView) findViewById(R.id.pro_sync_image);
		loadingText = (TextView) findViewById(R.id.pro_sync_text);
		beaCheckBox = (CompoundButton) findViewById(R.id.pro_bea);

		findViewById(R.id.pro_back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.pro_sync_all).setOnClickListener(new SyncAllClickListener(this));
		findViewById(R.id.pro_restore).setOnClickListener(new RestoreClickListener(this));
		findViewById(R.id.pro_online_guide).setOnClickListener(new OnlineGuideClickListener(this));
		// The switch is restored from the isBea preference (off when unset) before its listener is
		// attached, so the restore does not trigger BleSwitchListener.
		beaCheckBox.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isBea", false));
		beaCheckBox.setOnCheckedChangeListener(new BleSwitchListener(this));

		IntentFilter filter = new IntentFilter();
		// These action strings must match the ones the Bluetooth service broadcasts exactly, or
		// the receiver never fires.
		filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_START_SYNC");
		filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_UPDATE_SYNC");
		filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_END_SYNC");
		filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_PWD_AVAILABLE");
		filter.addAction("com.quademex.autobot.bluetooth.le.ACTION_UPGRADE_AVAILABLE");
		syncReceiver = new SyncBroadcastReceiver(this);
		// From API 33 a receiver registered at runtime must declare whether it is exported.
		// NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(syncReceiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity and leak it.
		unregisterReceiver(syncReceiver);
	}
}
