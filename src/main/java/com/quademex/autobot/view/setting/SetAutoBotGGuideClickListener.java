/*
 * Each click advances the AutoBot G guide by starting a fresh SetAutoBotGGuideActivity, while the
 * current page stays on the back stack; the step it opens comes from the activity's guideStep
 * field. The extras "step", "qrcode" and "magic_qrcode" are the only state the next page receives,
 * so a code reaches later pages only when it is forwarded here.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;
import com.vagoapp.autobot.R;

import java.util.Map;

/**
 * Each press opens a new page of the AutoBot G guide with the next step and the codes as extras.
 * Step 2 branches to 3 (with an AutoBot Magic) or 4, and step 7 binds the device.
 */
class SetAutoBotGGuideClickListener implements View.OnClickListener {

	final SetAutoBotGGuideActivity activity;

	SetAutoBotGGuideClickListener(SetAutoBotGGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.guideStep == 7) {
			// Binds only with a code; without one the guide ends at the home screen.
			if (activity.qrCode != null && !"".equals(activity.qrCode)) {
				activity.bindAutoBot(activity.qrCode, true);
			} else {
				// CLEAR_TASK together with NEW_TASK drops every guide page from the task, so Back
				// can't lead into the guide again.
				activity.startActivity(new Intent(activity.appContext, HomeActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
				activity.finish();
			}
			return;
		}

		// Every non-final step carries the device code forward unchanged, including a null one.
		Intent next = new Intent(activity, SetAutoBotGGuideActivity.class).putExtra("qrcode", activity.qrCode);
		if (activity.guideStep == 1) {
			next.putExtra("step", 2);
		} else if (activity.guideStep == 2) {
			if (R.id.tv_next_magic == v.getId()) {
				next.putExtra("step", 3);
				Map<String, Boolean> types = CommonUtils2.getAutoBotTypes(activity.appContext);
				// A Magic already bound becomes the session's device now; otherwise it is bound
				// after this device, under the code "AutoBotmagic".
				if (types.get("magic")) {
					activity.userInfo.setAutobot("magic");
					activity.appContext.login(activity.userInfo);
				} else {
					next.putExtra("magic_qrcode", "AutoBotmagic");
				}
			} else {
				next.putExtra("step", 4);
			}
		} else {
			// Any other step moves to guideStep + 1 (6 becomes 7) and passes magicQrCode on, so
			// the Magic code chosen at step 2 keeps travelling with the guide.
			next.putExtra("magic_qrcode", activity.magicQrCode).putExtra("step", activity.guideStep + 1);
		}
		activity.startActivity(next);
	}
}
