/*
 * Handles the second guide button: it sets the activity's status to 2 and animates the pager one
 * page past the position it was built with.
 */
package com.quademex.autobot.view.setting;

import android.view.View;

final class GuideStepTwoClickListener implements View.OnClickListener {

	final AutoBotMiniGuideAdapter guideAdapter;

	private final int position;

    GuideStepTwoClickListener(AutoBotMiniGuideAdapter guideAdapter, int position) {
		this.guideAdapter = guideAdapter;
		this.position = position;
	}

    @Override
    public void onClick(View v) {
		guideAdapter.activity.status = 2;
		guideAdapter.activity.viewPager.setCurrentItem(position+1, true);

	}
}
