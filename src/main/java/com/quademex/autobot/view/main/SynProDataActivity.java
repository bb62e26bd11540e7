/*
 * Shows a spinning progress screen while data is synced over Bluetooth LE, with a counter text
 * starting at "0". onCreate starts a constant-speed rotation on the circle image and registers
 * syncReceiver for four sync and data actions. onDestroy unregisters it. syncReceiver and handler
 * are built around this activity and carry the sync work.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;

public class SynProDataActivity extends Activity { 
	private ImageView circleImage;
	AppContext appContext;
	TextView loadingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_synprodata);
		appContext = (AppContext)getApplication();
		loadingText = (TextView)this.findViewById(R.id.process_loading);
		circleImage = (ImageView)this.findViewById(R.id.circle_img);
		// The counter text starts at "0" before any sync broadcast arrives.
		loadingText.setText("0");
		
		Animation animation = AnimationUtils.loadAnimation(appContext,R.anim.track_rotate);
		LinearInterpolator lin = new LinearInterpolator();  
		// A linear interpolator keeps the rotation at an even speed, with no easing at each turn.
		animation.setInterpolator(lin);
		circleImage.startAnimation(animation);
		
		// syncReceiver is a field initializer, so it already exists when onCreate registers it;
		// onDestroy unregisters the same instance.
		registerReceiver(syncReceiver, buildSyncFilter());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(syncReceiver);
	}
	
	/**
	 * Both helpers get this activity at construction time, before onCreate has set any view field.
	 */
	private BroadcastReceiver syncReceiver = new SyncBroadcastReceiver(this);
	
	Handler handler = new SyncHandler(this);
	
	private IntentFilter buildSyncFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_START_SYNC");
        intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_END_SYNC");
        intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_UPDATE_SYNC");
        // The data frames of BluetoothLeService, which SyncBroadcastReceiver reads for "OB" frames.
        intentFilter.addAction("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }
}
