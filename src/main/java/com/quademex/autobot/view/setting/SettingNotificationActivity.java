/*
 * Shows the notification settings screen and, on each resume, empties the sections that do not
 * apply. The OBD info section is cleared for magic and phone users, and the edog and weather
 * sections are cleared outside the China locale. Analytics resume and pause calls bracket the time
 * the screen is visible.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

public class SettingNotificationActivity extends Activity {

	private LinearLayout obdInfoLayout;
	private LinearLayout edogLayout;
	private LinearLayout weatherLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_notification);
		obdInfoLayout = (LinearLayout) findViewById(R.id.ll_obd_info);
		edogLayout = (LinearLayout) findViewById(R.id.ll_edog);
		weatherLayout = (LinearLayout) findViewById(R.id.ll_weather);
	}

	@Override
	protected void onResume() {
		String userType = CommonUtils2.getUserType(this);
		// Sections are emptied with removeAllViews rather than hidden, so a cleared section stays
		// empty until the activity is created again.
		if (userType.equals("magic") || userType.equals("phone")) {
			obdInfoLayout.removeAllViews();
		}
		if (!CommonUtils2.isChinaLocale(this)) {
			edogLayout.removeAllViews();
			weatherLayout.removeAllViews();
		}
		super.onResume();
		com.analytics.agent.StatisticsAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

}
