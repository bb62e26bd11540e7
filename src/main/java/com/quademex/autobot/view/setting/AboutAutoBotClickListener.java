/*
 * Handles clicks on the about screen. Back closes the activity, feedback opens an email chooser
 * with a prefilled plain-text message, and the terms and privacy rows open web pages. Whether a
 * browser exists is checked once, at construction, and that answer is reused for every later
 * click.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;

class AboutAutoBotClickListener implements View.OnClickListener {

	/**
	 * Set only in the constructor from activity.isBrowserInstalled, so a browser installed later
	 * is not seen by this listener instance.
	 */
	boolean canOpenBrowser;
	final AboutAutoBotActivity activity;

	AboutAutoBotClickListener(AboutAutoBotActivity activity) {

		this.activity = activity;

		canOpenBrowser = activity.isBrowserInstalled(activity);

	}

	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view's id; ids not listed here do nothing.
		switch (v.getId()) {

		case R.id.setting_back:

			activity.finish();
			break;

		case R.id.about_autobot_feedback:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			String[] sendTo = { "support@app.example" };
			intent.putExtra(Intent.EXTRA_EMAIL, sendTo);
			// The subject is the localized feedback prefix followed directly by the activity's
			// version text, with no separator added.
			intent.putExtra(Intent.EXTRA_SUBJECT,
					activity.getResources()
							.getString(R.string.version_feedback)
							+ activity.getVersionText());
			intent.putExtra(Intent.EXTRA_TEXT,
					activity.getResources().getString(R.string.setting_feedback_btn));
			activity.startActivity(Intent.createChooser(
					intent,
					activity.getResources().getString(
							R.string.Send_email)));
			break;

		case R.id.about_autobot_the_terms_of_service:
			if (canOpenBrowser) {
				Uri contractsUrl = Uri
						.parse("http://app.example/service_term.html");
				Intent contractsIntent = new Intent(Intent.ACTION_VIEW,
						contractsUrl);
				activity.startActivity(contractsIntent);
			} else {
				Toast.makeText(activity, R.string.about_autobot_no_browser,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.about_autobot_privacy_policy:
			if (canOpenBrowser) {
				Uri privacyUrl = Uri
						.parse("http://app.example/privacy_term.html");
				Intent privacyIntent = new Intent(Intent.ACTION_VIEW,
						privacyUrl);
				activity.startActivity(privacyIntent);

			} else {
				Toast.makeText(activity, R.string.about_autobot_no_browser,
						Toast.LENGTH_SHORT).show();
			}

			break;
		}

	}
}
