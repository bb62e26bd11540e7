/*
 * Hands a lyric reply once to the waiting listener, but only when the reply id equals the current
 * song index; otherwise the listener stays pending.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.CommandResultListener;

class LyricListener implements CommandResultListener {
	final MusicManagerImpl musicManager;
	
	LyricListener(MusicManagerImpl musicManager)
	{
		this.musicManager = musicManager;
	}
	@Override
	public void onCommandResult(int id, byte[] result) {
		
		//for lyric result
		if((musicManager.lyricListener != null) && (id == musicManager.manager.songIndex))
		{
			musicManager.lyricListener.onReady(result);
			musicManager.lyricListener = null;
		}
	}
	
}
