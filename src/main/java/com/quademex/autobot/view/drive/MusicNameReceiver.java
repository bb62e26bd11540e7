/*
 * Updates the drive screen's music page when a "com.music.nameControl" broadcast arrives. It shows
 * the song name carried in the intent and shows a no-music toast when that name is empty. It then
 * sets the play button icon from the music service's current playing state.
 */
package com.quademex.autobot.view.drive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.vagoapp.autobot.R;

class MusicNameReceiver extends BroadcastReceiver 
{
	final DriveThirdPageFragment thirdPageFragment;
	
	MusicNameReceiver(DriveThirdPageFragment fragment)
	{
		super();
		thirdPageFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if ("com.music.nameControl".equals(intent.getAction())) 
		{
			// A missing extra comes back null, which skips the toast; an empty name is still
			// written to the view, clearing it.
			if ("".equals(intent.getStringExtra("MusicName"))) 
			{
				Toast.makeText(thirdPageFragment.appContext, thirdPageFragment.appContext.getString(R.string.local_no_music), Toast.LENGTH_SHORT).show();
			}
			
			thirdPageFragment.songNameView.setText(intent.getStringExtra("MusicName"));
			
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

}
