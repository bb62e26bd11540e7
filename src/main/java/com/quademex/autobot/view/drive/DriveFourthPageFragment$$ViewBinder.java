/*
 * Binds the four annotated views of DriveFourthPageFragment by id when ButterKnife.bind runs for
 * that fragment, and clears those fields again on unbind.
 */
package com.quademex.autobot.view.drive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class DriveFourthPageFragment$$ViewBinder<T extends DriveFourthPageFragment> implements ViewBinder<T> {

	@Override
	public void bind(Finder finder, final T target, Object source) {
		// findRequiredView fails with an error that names the field if the id is missing, so every
		// id here must exist in the bound layout.
		target.mVideoPlayIV = finder.castView((View) finder.findRequiredView(source, R.id.iv_video_play, "field 'mVideoPlayIV'"), R.id.iv_video_play, "field 'mVideoPlayIV'");
		target.mVideoTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_drive_video, "field 'mVideoTV'"), R.id.tv_drive_video, "field 'mVideoTV'");
		target.mPhotoTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_drive_photo, "field 'mPhotoTV'"), R.id.tv_drive_photo, "field 'mPhotoTV'");
		target.mCameraStatusTV = finder.castView((View) finder.findRequiredView(source, R.id.tv_camera_status, "field 'mCameraStatusTV'"), R.id.tv_camera_status, "field 'mCameraStatusTV'");
	}

	@Override
	public void unbind(T target) {
		// After unbind these fields are null and must not be used.
		target.mVideoPlayIV = null;
		target.mVideoTV = null;
		target.mPhotoTV = null;
		target.mCameraStatusTV = null;
	}
}
