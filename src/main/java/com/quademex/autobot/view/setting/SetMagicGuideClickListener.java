/*
 * Advances the magic guide by one step per tap, using the activity's step counter. Steps 3 to 5
 * swap the background and the button label. Once the counter reaches 6 the guide ends: it goes
 * home if no QR code was supplied and otherwise binds the code through the activity.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.main.HomeActivity;

final class SetMagicGuideClickListener implements View.OnClickListener {

	final SetMagicGuideActivity activity;

    SetMagicGuideClickListener(SetMagicGuideActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
		activity.step = activity.step + 1;
		// Steps below 3 only advance the counter; for example, going from 1 to 2 changes nothing
		// on screen.
		if (activity.step < 6) {
			if (activity.step == 3) {
				activity.rootLayout.setBackgroundResource(R.drawable.bg_magic3);
				activity.nextText.setText(activity.getString(R.string.open_flashlight));
			} else if (activity.step == 4) {
				activity.rootLayout.setBackgroundResource(R.drawable.bg_magic4);
				activity.nextText.setText(activity.getString(R.string.accessed));
			} else if (activity.step == 5) {
				activity.rootLayout.setBackgroundResource(R.drawable.bg_magic5);
				activity.nextText.setText(activity.getString(R.string.started_drive));
			}
		} else {
			if (activity.qrCode == null || "".equals(activity.qrCode)) {
				activity.startActivity(new Intent(activity.appContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				activity.finish();
			} else {
				activity.bindAutoBot(activity.qrCode);
			}
		}
	}
}
