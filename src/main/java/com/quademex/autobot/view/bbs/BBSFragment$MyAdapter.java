/*
 * Pages BBSFragment's banner images in a ViewPager, one page per drawable id. Each page is the
 * prebuilt ImageView at the page index wrapped modulo the array length. That view is added to the
 * pager and also returned as the page key, and isViewFromObject matches the two by identity.
 */
package com.quademex.autobot.view.bbs;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class BBSFragment$MyAdapter extends PagerAdapter {
final BBSFragment fragment;
	public BBSFragment$MyAdapter(BBSFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.guideImageIds.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container)
				.removeView(fragment.guideImages[position % fragment.guideImages.length]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(
			fragment.guideImages[position % fragment.guideImages.length], 0);
		return fragment.guideImages[position % fragment.guideImages.length];
		}
	}
