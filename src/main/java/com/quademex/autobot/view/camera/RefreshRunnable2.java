package com.quademex.autobot.view.camera;

/**
 * Opens the video screen of the fragment
 */
class RefreshRunnable2 implements Runnable
{
	RefreshRunnable2(final CameraFragment inFragment)
	{
		fragment = inFragment;
	}

	@Override
	public void run()
	{
		// Wraps openVideoActivity so it can be scheduled wherever a Runnable is accepted.
		fragment.openVideoActivity();
	}

	final CameraFragment fragment;
}
