/*
 * Settings screen shared by two devices, where the isPower extra only swaps the title to
 * magic_title. It wires the back and set-up listeners and a GPS-reminder switch. The switch starts
 * from the default shared preference isRemindGPS, which is off when unset.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;

/**
 * AutoBot Mini settings, also used for the Magic (extra "isPower"): the set-up guide and the
 * reminder to turn on GPS.
 */
public class AutoBotMiniSetingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mini_settings);
		// A missing extra counts as false and leaves the layout's own title in place.
		if (getIntent().getBooleanExtra("isPower", false)) {
			((TextView) findViewById(R.id.mini_title)).setText(R.string.magic_title);
		}
		findViewById(R.id.mini_back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.mini_setup).setOnClickListener(new MiniSetupClickListener(this));
		CompoundButton remindGps = (CompoundButton) findViewById(R.id.mini_remind_gps);
		// The saved state is applied before the listener is attached, so restoring it does not
		// fire AutoRemindGpsListener.
		remindGps.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isRemindGPS", false));
		remindGps.setOnCheckedChangeListener(new AutoRemindGpsListener(this));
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
}
