/*
 * Builds the current song from a profile reply and adds the lyric flag and index cached in
 * BluzManager. It then tells the song listener and triggers the music manager's one-time ready
 * notification.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.ProfileData;
import com.actions.ibluz.client.ProfileListener;

class SongInfoListener implements ProfileListener {
	final MusicManagerImpl musicManager;
	
	SongInfoListener(MusicManagerImpl musicManager)
	{
		this.musicManager = musicManager;
	}
	
	@Override
	public void onProfile(ProfileData data) {
		musicManager.currentSong = musicManager.toMusicEntry(data);
		musicManager.currentSong.lyric = musicManager.manager.lyricAvailable;
		musicManager.currentSong.index = musicManager.manager.songIndex;
		
		if(musicManager.songListener != null)
		{
			musicManager.songListener.onChanged(musicManager.currentSong);
		}

		musicManager.notifyReady();
	}
	
}
