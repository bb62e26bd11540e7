/*
 * Shared click handler for every page of the AutoBot S guide, branching on the page's step. Each
 * advance starts a new SetAutoBotSGuideActivity with both codes and step + 1, so the pages stack
 * up rather than one activity being reused.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.main.HomeActivity;
import com.vagoapp.autobot.R;

/**
 * The AutoBot S guide's buttons. Steps 1 to 5 open the next page; step 6 binds the device (or,
 * without a code, goes on); step 7 goes on to the home screen. Its calibration button has no
 * screen to open: the calibration screens are left out of the build (see the README).
 */
class GuideClickListener implements View.OnClickListener {

	final SetAutoBotSGuideActivity activity;

	GuideClickListener(SetAutoBotSGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// On the last page only tv_next_magic does anything; every other view just returns.
		if (activity.step == 7) {
			if (v.getId() == R.id.tv_next_magic) {
				activity.startActivity(new Intent(activity.appContext, HomeActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
				activity.finish();
			}
			// tv_introduce_video: the tree names no address for the introduction video.
			return;
		}
		// On step 6 a null or empty code skips binding and falls through to open step 7.
		if (activity.step == 6 && activity.qrcode != null && !"".equals(activity.qrcode)) {
			activity.bindAutoBot(activity.qrcode, activity.hasAutoBotS());
			return;
		}
		activity.startActivity(new Intent(activity, SetAutoBotSGuideActivity.class)
				.putExtra("qrcode", activity.qrcode).putExtra("magic_qrcode", activity.magicQrcode)
				.putExtra("step", activity.step + 1));
	}
}
