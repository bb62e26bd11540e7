/*
 * Sizes each image view before its image loads and shows a placeholder meanwhile. The view is made
 * full screen width, and its height is the screen width less a dimension resource. Nothing extra
 * happens when a load fails or completes.
 */
package com.quademex.autobot.view.bbs;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.vagoapp.autobot.R;

class BBSImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	
	final TripListAdapter adapter;
	
	BBSImageLoadingListener(TripListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

		DisplayMetrics dm = new DisplayMetrics();
		adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;

		// The height is derived from the screen width, not the height. For example, a 1080 px wide
		// screen with a dimension that resolves to 300 px gives a 780 px tall view.
		int imageW = dm.widthPixels - (int) adapter.activity.getResources().getDimension(R.dimen.height_150);

		view.getLayoutParams().height = imageW;
		view.getLayoutParams().width = w;

		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		((ImageView) view).setImageResource(R.drawable.loding_photo);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
		// Every failure reason falls to the default branch and returns without touching the view.
		switch (reason.getType()) {
		default:
			return;
		}
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

}
