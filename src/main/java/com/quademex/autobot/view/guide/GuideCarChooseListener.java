/*
 * Click handler for the sign-up button of GuideLsActivity; it picks the car selection screen
 * according to isChinaLocale.
 */
package com.quademex.autobot.view.guide;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.addcar.CarChooseActivity;
import com.quademex.autobot.view.addcar.CarChooseOverseaActivity;

class GuideCarChooseListener implements View.OnClickListener {
	final GuideLsActivity activity;

	GuideCarChooseListener(GuideLsActivity activityContext) {
		activity = activityContext;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils2.isChinaLocale(activity.getApplicationContext())) {// 中国用户
			Intent intent = new Intent(activity, CarChooseActivity.class);
			// Only the domestic screen receives step 1; the overseas screen is started with no
			// extras.
			intent.putExtra("step", 1);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, CarChooseOverseaActivity.class);
			activity.startActivity(intent);
		}
	}

}
