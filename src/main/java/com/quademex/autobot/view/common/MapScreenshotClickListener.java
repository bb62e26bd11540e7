/*
 * Shares the current track when clicked, choosing the path by locale. In a China locale a
 * WxShareHelper share dialog opens for the track's id and user id. Otherwise a loading overlay
 * appears and AMap is asked for a screenshot, which is delivered to activity.activity; that object
 * must implement OnMapScreenShotListener or the cast throws.
 */
package com.quademex.autobot.view.common;

import android.view.View;
import android.view.View.OnClickListener;

import com.amap.api.maps.AMap.OnMapScreenShotListener;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.wxapi.WxShareHelper;

class MapScreenshotClickListener implements OnClickListener {

	final MapViewActivity activity;

	MapScreenshotClickListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils2.isChinaLocale(activity.appContext)) {
			new WxShareHelper()
					.showTrackShareDialog(activity, activity.track.getTrackId(), activity.track.getUserId(), 1);
		} else {
			activity.loadingText.setText(activity.appContext.getResources().getString(R.string.loading_screen));
			CommonUtils2.showLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
			activity.aMap.getMapScreenShot((OnMapScreenShotListener) activity.activity);
		}
	}
}
