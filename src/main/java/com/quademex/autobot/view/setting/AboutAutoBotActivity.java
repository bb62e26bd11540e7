/*
 * About screen that fills the version label from the package manager. It hands all four clickable
 * views to one AboutAutoBotClickListener, which tells them apart by view. Resume and pause are
 * reported to StatisticsAgent. isBrowserInstalled checks whether any activity handles a bare http
 * view intent.
 */
package com.quademex.autobot.view.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.analytics.agent.StatisticsAgent;
import com.vagoapp.autobot.R;

/**
 * About screen: the app version, a feedback mail, and the terms and privacy pages in a browser.
 */
public class AboutAutoBotActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_autobot);
		((TextView) findViewById(R.id.about_autobot_version)).setText(getString(R.string.about_version, getVersionText()));

		// One listener instance serves back, feedback, terms and privacy alike.
		AboutAutoBotClickListener listener = new AboutAutoBotClickListener(this);
		findViewById(R.id.setting_back).setOnClickListener(listener);
		findViewById(R.id.about_autobot_feedback).setOnClickListener(listener);
		findViewById(R.id.about_autobot_the_terms_of_service).setOnClickListener(listener);
		findViewById(R.id.about_autobot_privacy_policy).setOnClickListener(listener);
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

	/** True when some app can open a web page. */
	boolean isBrowserInstalled(Context context) {
		// A bare scheme is enough here, because the match depends on the view action and the http
		// scheme, not on a host.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		// Flags 0 applies no filtering; an empty result means no app can show web pages.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/** The app's version name, or "" when it can't be read. */
	String getVersionText() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty version keeps the about_version format call working; the label then shows
			// only the surrounding text.
			return "";
		}
	}
}
