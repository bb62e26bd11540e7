/*
 * Moves a multi-step camera setup guide forward by relaunching the same guide activity with the
 * next step number. The qrcode extra is carried forward at every step, and magic_qrcode from step
 * 3 on. At step 2 the clicked view decides the route: the magic button leads to step 3, and any
 * other view skips to step 4. Step 6 ends the guide by binding the stored code, or by going home
 * when there is none.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;

import java.util.Map;

class CameraGuideClickListener implements View.OnClickListener {

	final SetAutoBotCameraGuideActivity activity;

	CameraGuideClickListener(SetAutoBotCameraGuideActivity activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(View v) {

		// The step is read from the activity on each click; values outside 1 to 6 do nothing.
		if (activity.step == 1) {
			Intent step1to2Intent = new Intent(activity,
					SetAutoBotCameraGuideActivity.class).putExtra("qrcode",
					activity.qrCode).putExtra("step", 2);
			activity.startActivity(step1to2Intent);
		} else if (activity.step == 2) {
			if (R.id.tv_next_magic == v.getId()) {
				Intent step2to3Intent = new Intent(activity,
						SetAutoBotCameraGuideActivity.class);
				step2to3Intent.putExtra("qrcode", activity.qrCode);
				step2to3Intent.putExtra("step", 3);
				// When the supported-types map has "magic" set to true, the user's bot type
				// becomes magic and the session is saved again through login. Otherwise step 3
				// instead gets a magic_qrcode extra.
				Map supportAutoBotTypes = CommonUtils2
						.getAutoBotTypes(activity.appContext);
				if ((Boolean) supportAutoBotTypes.get("magic")) {
					activity.userInfo.setAutobot("magic");
					activity.appContext.login(activity.userInfo);

				} else {
					step2to3Intent.putExtra("magic_qrcode", "AutoBotmagic");

				}
				activity.startActivity(step2to3Intent);

			} else {
				Intent step2to4Intent = new Intent(activity,
						SetAutoBotCameraGuideActivity.class).putExtra("qrcode",
						activity.qrCode).putExtra("step", 4);
				activity.startActivity(step2to4Intent);
			}

		} else if (activity.step == 3) {
			Intent step3to4Intent = new Intent(activity,
					SetAutoBotCameraGuideActivity.class).putExtra("qrcode",
					activity.qrCode).putExtra("magic_qrcode",
					activity.magicQrCode).putExtra("step", 4);
			activity.startActivity(step3to4Intent);

		} else if (activity.step == 4) {
			activity.startActivity(new Intent(activity,
					SetAutoBotCameraGuideActivity.class).putExtra("qrcode",
					activity.qrCode).putExtra("magic_qrcode",
					activity.magicQrCode).putExtra("step", 5));
		} else if (activity.step == 5) {
			activity.startActivity(new Intent(activity,
					SetAutoBotCameraGuideActivity.class).putExtra("qrcode",
					activity.qrCode).putExtra("magic_qrcode",
					activity.magicQrCode).putExtra("step", 6));

		} else if (activity.step == 6) {
			System.out.println("----===" + activity.qrCode + "--"
					+ activity.magicQrCode);
			// A null qrCode and an empty qrCode both count as no code, and either one skips
			// bindAutoBot.
			if (activity.qrCode != null && !"".equals(activity.qrCode)) {

				activity.bindAutoBot(activity.qrCode, true);
			} else {
				// CLEAR_TASK together with NEW_TASK removes every activity in the task, so home
				// becomes the only screen.
				activity.startActivity(new Intent(activity.appContext,
						HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK));
				activity.finish();
			}
		}

	}

}
