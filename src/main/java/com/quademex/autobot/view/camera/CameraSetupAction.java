/*
 * Camera setup step that is run with an integer state. It sends two setting requests: a 720p movie
 * size and audio switched on.
 */
package com.quademex.autobot.view.camera;

import com.quademex.camera.Camera;
import com.quademex.camera.constant.Parameter;

import rx.functions.Action1;

/**
 * Applies the default movie size and switch setting to the camera
 */
class CameraSetupAction implements Action1<Integer>
{
	CameraSetupAction(final AddWifiActivity inActivity)
	{
		activity = inActivity;
	}

	@Override
	public void call(Integer state)
	{
		setupCamera(state);
	}

	/**
	 * The state argument is not used. Each request is started by its own subscribe(), and nothing
	 * here orders the two requests or checks their results.
	 */
	public void setupCamera(Integer state)
	{
		Camera.setMovieSize(Parameter.MovieSize.MOVIE_SIZE_720P).subscribe();
		Camera.setAudioSwitch(Parameter.Switch.ON).subscribe();
	}

	final AddWifiActivity activity;
}
