/*
 * Click handler shared by the music page's previous, next and play/pause views. It dispatches on
 * the clicked view's id to the music service. After any click it refreshes the play button icon
 * from the service's state.
 */
package com.quademex.autobot.view.drive;

import android.view.View;

import com.vagoapp.autobot.R;

class ThirdPageMusicClickListener implements View.OnClickListener 
{
	final DriveThirdPageFragment thirdPageFragment;
	
	ThirdPageMusicClickListener(DriveThirdPageFragment fragment)
	{
		thirdPageFragment = fragment;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.last_song:
				thirdPageFragment.musicService.playPrevious();
				break;
			case R.id.next_song:
				thirdPageFragment.musicService.playNext();
				break;
			case R.id.iv_music_play:
				if (thirdPageFragment.musicService.isPlaying()) 
				{
					thirdPageFragment.musicService.pause();
				} 
				else 
				{
					thirdPageFragment.musicService.play();
				}
				break;
		}
		// The state is read after the action, so a toggle from playing to paused shows the play
		// icon.
		if (!thirdPageFragment.musicService.isPlaying()) 
		{
			thirdPageFragment.playButton.setImageResource(R.drawable.btn_driving_muisc_play);
		} 
		else 
		{
			thirdPageFragment.playButton.setImageResource(R.drawable.btn_driving_muisc_pause);
		}
		
	}

}
