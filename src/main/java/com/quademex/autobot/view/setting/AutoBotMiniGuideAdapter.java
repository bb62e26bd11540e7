/*
 * Feeds the activity's pageViews list to a ViewPager and, as each of the first four pages is
 * created, hooks a TextView on that page to a step listener that records progress in the activity
 * and moves the pager on. The last step's listener calls bindUser, which posts the user id and QR
 * code and leaves the reply to BindUserCallback. All shared state lives in the activity's
 * package-visible fields, which must be set before the pager binds.
 */
package com.quademex.autobot.view.setting;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.vagoapp.autobot.R;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;

class AutoBotMiniGuideAdapter extends PagerAdapter {

    final SetAutoBotMiniGuideActivity activity;

    AutoBotMiniGuideAdapter(SetAutoBotMiniGuideActivity activity) {
		this.activity = activity;
	}

    @Override
    public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pageViews.get(position));
	}

	@Override
	public int getCount() {
		// A null list reports zero pages, so the pager shows nothing instead of failing.
		return activity.pageViews != null ? activity.pageViews.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewPager) container).addView(activity.pageViews.get(position), 0);
		// findViewById searches the whole container, so each page needs its own id (tv_lay1 to
		// tv_lay4); positions past 3 get no listener.
		switch (position) {
			case 0:
				activity.nextText = (TextView) container
						.findViewById(R.id.tv_lay1);
				activity.nextText
						.setOnClickListener(new GuideStepOneClickListener(this, position));
				break;
			case 1:
				activity.magicText = (TextView) container
						.findViewById(R.id.tv_lay2);
				activity.magicText
						.setOnClickListener(new GuideStepTwoClickListener(this, position));
				break;
			case 2:
				activity.cameraText = (TextView) container
						.findViewById(R.id.tv_lay3);
                activity.cameraText
						.setOnClickListener(new GuideStepThreeClickListener(this, position));
				break;
			case 3:
				activity.bleText = (TextView) container
						.findViewById(R.id.tv_lay4);
				activity.bleText.setOnClickListener(new GuideStepFourClickListener(this));
				break;
		}
		return activity.pageViews.get(position % 4);
	}

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return arg0 == arg1;
	}

	public void bindUser(final String qrcode) {
		String bindUserAutoUrl = "http://203.0.113.10:8889/autobot/user.cfc?method=bindUserAuto";

		Log.e("url", bindUserAutoUrl);

		RequestParams params = new RequestParams();
		params.put("userid", activity.userInfo.getUid());
		params.put("qrcode", qrcode);

		// Every outcome of BindUserCallback hides this loading indicator again.
		CommonUtils2.showLoading(activity.appContext, activity.uploadingImage, activity.uploadingLayout);

		HttpUtil.post(bindUserAutoUrl, params, new BindUserCallback(this,qrcode));
	}
}
