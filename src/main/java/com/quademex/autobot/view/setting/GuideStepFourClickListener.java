/*
 * Handles the guide's last button: it sets the activity's status to 3. If the activity was started
 * without a qrcode extra, or with an empty one, it goes straight to the home screen on a fresh
 * task; otherwise it hands the code to the adapter's bindUser and lets the server reply decide.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.main.HomeActivity;

final class GuideStepFourClickListener implements View.OnClickListener {

	final AutoBotMiniGuideAdapter guideAdapter;

	GuideStepFourClickListener(AutoBotMiniGuideAdapter guideAdapter) {
		this.guideAdapter = guideAdapter;
	}

	@Override
	public void onClick(View v) {
		guideAdapter.activity.status = 3;
		final String qrcode = guideAdapter.activity.getIntent().getStringExtra("qrcode");
		if (qrcode == null || "".equals(qrcode)) {
			guideAdapter.activity.startActivity(new Intent(guideAdapter.activity.appContext,
					HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			guideAdapter.activity.finish();
		} else {
			guideAdapter.bindUser(qrcode);
		}
	}
}
