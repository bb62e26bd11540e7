/*
 * Shows three setting rows that share one SetDataClickListener, which receives this activity. A
 * BleHelper is created from the application object on every onResume, but only on API level 18
 * (JELLY_BEAN_MR2) or later, where Bluetooth Low Energy is available. On older systems dataManager
 * stays null, so any code reading it must allow for that.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ble.BleHelper;
import com.quademex.autobot.common.AppContext;

public class SetDataActivity extends Activity {
	BleHelper dataManager;
	private View firstItem;
	private View secondItem;
	private View thirdItem;
	AppContext appContext;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setdata);
		appContext = (AppContext) this.getApplication();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Each resume replaces the previous helper with a new one. The old helper is not
			// released here.
			dataManager = new BleHelper(appContext);
		}
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	private void initViews() {
		firstItem = findViewById(R.id.setdata1);
		secondItem = findViewById(R.id.setdata2);
		thirdItem = findViewById(R.id.setdata3);
		SetDataClickListener clickListener = new SetDataClickListener(SetDataActivity.this);
		firstItem.setOnClickListener(clickListener);
		secondItem.setOnClickListener(clickListener);
		thirdItem.setOnClickListener(clickListener);
	}
}
