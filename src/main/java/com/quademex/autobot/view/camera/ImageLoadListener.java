/*
 * Drives a zoomable image view from a Universal Image Loader request. It shows the host activity's
 * progress bar while loading, hides it on success or failure, passes the loaded bitmap to the
 * subsampling view, and reloads when a load is cancelled. The started, failed and complete
 * callbacks cast the host activity to CameraPhotoPlayerActivity to reach its progress bar, so the
 * host activity must be of that type.
 */
package com.quademex.autobot.view.camera;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vagoapp.autobot.R;

class ImageLoadListener implements ImageLoadingListener {
    final PhotoGallaryFragment fragment;
    private final SubsamplingScaleImageView imageView;
    private final FragmentActivity activity;

    ImageLoadListener(PhotoGallaryFragment fragment, FragmentActivity activity, SubsamplingScaleImageView imageView) {
		this.fragment = fragment;
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		((CameraPhotoPlayerActivity) activity).mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		((CameraPhotoPlayerActivity) activity).mProgressBar.setVisibility(View.GONE);
		Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		((CameraPhotoPlayerActivity) activity).mProgressBar.setVisibility(View.GONE);
		// The view supplied by the loader is hidden once the bitmap arrives, so only the scale
		// view shows the image; a null view is skipped.
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		imageView.setImage(ImageSource.bitmap(loadedImage));
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		System.out.println("------------onLoadingCancelled");
		// Retry the load up to 10 times
		fragment.retryCount++;
		// retryCount lives on the fragment and is not reset here, so it adds up over all its
		// loads; if it starts at 0, cancellations 1 to 9 each reload, and the 10th brings it to 10
		// and stops.
		if (fragment.retryCount < 10) {
			fragment.loadNetworkImage(imageView, activity);
		}

	}
}
