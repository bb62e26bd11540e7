/*
 * Pager adapter that shows OnlineGuideActivity.guidePages in order, using each page view as its
 * own key.
 */
package com.quademex.autobot.view.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class OnlineGuidePagerAdapter extends PagerAdapter {
	
	final OnlineGuideActivity activity;

	OnlineGuidePagerAdapter(OnlineGuideActivity activityContext) {
		activity = activityContext;
	}

	@Override
	public int getCount() {
		return activity.guidePages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(activity.guidePages.get(position));
	}

	public Object instantiateItem(ViewGroup container, int position) {
		// Index 0 puts the page first among the container's children, and the pager lays out its
		// position. The same view is returned so that isViewFromObject matches it by identity.
		container.addView(activity.guidePages.get(position), 0);
		return activity.guidePages.get(position);
	}
}
