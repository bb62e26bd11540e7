/*
 * Pager adapter over AppGuideActivity.guidePages, using the older View-based PagerAdapter
 * callbacks.
 */
package com.quademex.autobot.view.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vagoapp.autobot.R;

class GuidePagerAdapter extends PagerAdapter {
	final AppGuideActivity activity;

	GuidePagerAdapter(AppGuideActivity activityContext) {
		activity = activityContext;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.guidePages.get(position));
	}

	public int getCount() {
		// Reports zero pages until the activity has built its list.
		return activity.guidePages != null ? activity.guidePages.size() : 0;
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.guidePages.get(position), 0);
		switch (position) {
		// Only the third page gets the finish listener, attached to the first view with id root
		// found in the container.
		case 2:
			final View view = container.findViewById(R.id.root);
			view.setOnClickListener(new GuideFinishListener(this));
			break;
		case 0:
			break;
		case 1:
			break;
		}

		return activity.guidePages.get(position % 4);
	}

	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because the page view itself is returned as the key.
		return (view == object);
	}
}
