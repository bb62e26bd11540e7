/*
 * Shows general settings: the size of the app's root cache directory, a checkbox backed by the
 * default shared preference "isRemind", and a row that clears the cache. onCreate binds the views
 * and reads the stored value. It then attaches listener objects that each receive this activity.
 * The checkbox is set before its change listener exists, so restoring the saved state does not
 * trigger the listener. onResume and onPause report the screen to the analytics agent.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.util.CommonUtils2;

/**
 *  缓存空间
 *  <p/>
 *
 */
public class GeneralSetingsActivity extends Activity{

	private CheckBox wifiSyncCheckBox;
	private RelativeLayout deleteLayout;

	private ImageButton backButton;
	TextView cacheSizeText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_settings);
		cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
		wifiSyncCheckBox = (CheckBox) findViewById(R.id.setting_general_cb_wifi_synchronization);
		deleteLayout=(RelativeLayout) findViewById(R.id.setting_delete);
		backButton = (ImageButton) findViewById(R.id.setting_back);
		// The back button is made invisible but still gets its click listener.
		backButton.setVisibility(View.INVISIBLE);
		backButton.setOnClickListener(new BackClickListener(GeneralSetingsActivity.this));
		
		// The directory size is computed on the main thread once, when the screen is created. It
		// is not refreshed in onResume, so it can be stale after returning to this screen.
		cacheSizeText.setText(CommonUtils2.getDirSizeFormatted(AppConfig.autobotRootDir));
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this) ;
		// If no value has been stored yet, the box starts checked.
		wifiSyncCheckBox.setChecked(prefs.getBoolean("isRemind", true));
		
		wifiSyncCheckBox.setOnCheckedChangeListener(new WifiSyncCheckedListener(GeneralSetingsActivity.this));

		deleteLayout.setOnClickListener(new ClearCacheClickListener(GeneralSetingsActivity.this));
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

}
