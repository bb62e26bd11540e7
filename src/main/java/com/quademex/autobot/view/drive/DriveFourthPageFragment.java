/*
 * Runs the fourth dashboard page, which shows camera state and sends photo, video and play taps to
 * one shared listener. Views are bound with ButterKnife. Camera calls run on the camera's
 * single-thread executor and report back on the main thread, so the calls queued here run one at a
 * time in the order they were made.
 */
package com.quademex.autobot.view.drive;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.camera.Camera;
import com.quademex.camera.constant.Parameter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DriveFourthPageFragment extends Fragment {

	DriveActivity driveActivity;

	@Bind(R.id.iv_video_play)
	ImageView mVideoPlayIV;
	@Bind(R.id.tv_drive_video)
	TextView mVideoTV;
	@Bind(R.id.tv_drive_photo)
	TextView mPhotoTV;
	@Bind(R.id.tv_camera_status)
	TextView mCameraStatusTV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Getting the rootView
		driveActivity = (DriveActivity) getActivity();
		View rootView = inflater.inflate(R.layout.viewpager_drive_fourth,
				container, false);
		// Must come before the listener wiring below, because the bound fields are null until this
		// runs.
		ButterKnife.bind(this, rootView);
		PhotoVideoClickListener clickListener = new PhotoVideoClickListener(this);
		mPhotoTV.setOnClickListener(clickListener);
		mVideoTV.setOnClickListener(clickListener);
		mVideoPlayIV.setOnClickListener(clickListener);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		driveActivity.resizeViewPager(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The status text is set at once. The connection check then runs on the camera executor,
		// and RecordingStatusAction receives its result on the main thread.
		if (Camera.isConnectedToCamera()) {
			mCameraStatusTV.setText(getString(R.string.driving_camera_connected));
			Camera.checkConnection()
					.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new RecordingStatusAction(this));
		} else {
			mCameraStatusTV.setText(getString(R.string.driving_camera_not_connected));
		}
	}

	/**
	 * Shows a wait dialog, then asks the camera for movie mode, with the same threading as
	 * onResume; VideoOpenAction gets the dialog along with the result.
	 */
	final void switchToMovieMode() {
		ProgressDialog progressDialog = ProgressDialog.show(driveActivity, "", getString(R.string.camera_prompt_please_wait));
		Camera.setMode(Parameter.Mode.WIFI_APP_MODE_MOVIE)
				.subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new VideoOpenAction(this, progressDialog));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
