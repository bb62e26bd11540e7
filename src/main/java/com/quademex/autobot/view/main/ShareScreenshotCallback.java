package com.quademex.autobot.view.main;

import android.content.Intent;
import android.net.Uri;

import com.vagoapp.autobot.R;
import com.quademex.autobot.callback.MessageCallback;
import com.quademex.autobot.util.CommonUtils2;

import java.io.File;

/**
 * Called by SaveListImageTask once TrackRecordActivity's timeline is saved as an image: hides the
 * loading overlay and offers the image to the share targets.
 */
class ShareScreenshotCallback implements MessageCallback {
	final TrackRecordActivity activity;

	ShareScreenshotCallback(TrackRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(String path) {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		// Null means the save produced no file, so nothing is shared.
		if (path == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, "AutoBot分享旅程");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		// The chooser's title comes from the share string resource.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}
}
