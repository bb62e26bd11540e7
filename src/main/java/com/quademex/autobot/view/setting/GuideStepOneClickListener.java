/*
 * Handles the first guide button: it sets the activity's status to 1 and animates the pager to the
 * page after the one this listener was built for.
 */
package com.quademex.autobot.view.setting;

import android.view.View;

final class GuideStepOneClickListener implements View.OnClickListener {

	final AutoBotMiniGuideAdapter guideAdapter;

	/**
	 * the current position of pager
	 */
    private final int position;

    GuideStepOneClickListener(AutoBotMiniGuideAdapter guideAdapter, int position) {
		this.guideAdapter = guideAdapter;
		this.position = position;
	}

    @Override
    public void onClick(View v) {
		guideAdapter.activity.status = 1;
		guideAdapter.activity.viewPager.setCurrentItem(position+1, true);
	}
}
