/*
 * Hosts the camera video player and a sliding settings panel, both fragments taken from the
 * layout. The static openVideo stores the chosen source in videoUrl. For the live stream or an
 * http file it switches the camera's mode first and passes the result to a callback; any other
 * source opens this activity directly. One reused progress dialog covers pauses, and back closes
 * the settings panel before leaving.
 */
package com.quademex.autobot.view.camera;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.vagoapp.autobot.R;
import com.quademex.camera.Camera;
import com.quademex.camera.constant.Parameter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 摄像机视频播放
 */
public class VideoActivity extends FragmentActivity
{
	/**
	 * Static and shared: set by openVideo, so it holds the source of the most recent call.
	 */
	public static String videoUrl = "";

	private ProgressDialog progressDialog;

	VideoPlayerFragment videoPlayerFragment;
	VideoSettingFragment videoSettingFragment;
	FragmentManager fragmentManager;

	public static void openVideo(final Context context, boolean current,
			String url) {
		if (current) {
			// For live view the RTSP address is built from Camera.ip, and the wait dialog goes to
			// VideoDownloadCallback together with the context.
			videoUrl = "rtsp://" + Camera.ip + "/xxxx.mp4";

			final ProgressDialog pd = ProgressDialog.show(
					context, "", context.getResources().getString(
							R.string.camera_prompt_please_wait));
			Camera.setMode(Parameter.Mode.WIFI_APP_MODE_MOVIE).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new VideoDownloadCallback(pd,context));
		} else {
			videoUrl = url;
			// Only http sources need playback mode first; anything else, such as a local file
			// path, starts the activity at once.
			if (videoUrl.startsWith("http")) {
				Camera.setMode(Parameter.Mode.WIFI_APP_MODE_PLAYBACK).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
						.observeOn(AndroidSchedulers.mainThread()).subscribe(new VideoOpenCallback(context));
			} else {
				context.startActivity(new Intent(context,VideoActivity.class));
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video_player);

		// Showing and then dismissing at once leaves progressDialog non-null, so showProgress can
		// reuse it.
		progressDialog = ProgressDialog.show(this, "",
				getString(R.string.prompt_processing));
		progressDialog.dismiss();

		fragmentManager = getSupportFragmentManager();

		videoPlayerFragment = (VideoPlayerFragment) fragmentManager
				.findFragmentById(R.id.fragment_video_player);

		videoSettingFragment = (VideoSettingFragment) fragmentManager
				.findFragmentById(R.id.fragment_video_setting);

		// fragment_video_setting must be in the layout, because videoSettingFragment is
		// dereferenced here without a null check.
		hideSettingPanel();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismisses a dialog still showing so it does not outlive the activity's window.
		hideProgress();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "",
					getString(R.string.prompt_processing));
		}
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Stops the live view while the camera switches mode (photo or record toggle); the player's
	 * restart() brings it back and hides the progress shown here.
	 */
	public void pausePreview() {
		showProgress();
		if (videoPlayerFragment != null) {
			videoPlayerFragment.releasePlayer();
		}
	}

	public void stopPlayback() {
		// Skipped while finishing, so the player is not restarted on a closing screen.
		if (!isFinishing() && videoPlayerFragment != null) {
			videoPlayerFragment.restart();
		}
	}

	public void showSettingPanel() {
		// Does nothing when the panel is already shown. Otherwise it slides the panel in and runs
		// ActivityRefreshTask 900 ms later; hideSettingPanel mirrors this with hide and
		// ActivityStartTask.
		if (videoSettingFragment.isHidden()) {
			fragmentManager.beginTransaction()
					.setCustomAnimations(R.anim.fragment_slide_right_enter,
							R.anim.fragment_slide_right_exit)
					.show(videoSettingFragment).commit();
			(new Handler()).postDelayed(new ActivityRefreshTask(this),900);
		}
	}

	public void hideSettingPanel() {
		if (!videoSettingFragment.isHidden()) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.fragment_slide_right_enter,
							R.anim.fragment_slide_right_exit)
					.hide(videoSettingFragment).commit();
			(new Handler()).postDelayed(new ActivityStartTask(this),900);
		}
	}

	@Override
	public void onBackPressed() {
		if (!videoSettingFragment.isHidden()) {
			hideSettingPanel();
		} else {
			super.onBackPressed();
		}
	}

}
