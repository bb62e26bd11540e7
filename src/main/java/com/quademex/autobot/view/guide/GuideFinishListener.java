/*
 * Click handler for the last guide page. It sets sp_app_guide_enabled to true in the guide
 * activity's preferences and closes that activity.
 */
package com.quademex.autobot.view.guide;

import android.content.SharedPreferences;
import android.view.View;

class GuideFinishListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	GuideFinishListener(GuidePagerAdapter adapterContext) {
		adapter = adapterContext;
	}

	@Override
	public void onClick(View v) {
		final SharedPreferences.Editor editor = adapter.activity.prefs.edit();
		editor.putBoolean("sp_app_guide_enabled", true);
		editor.commit();
		adapter.activity.finish();
	}
}
