package com.actions.ibluz.manager;

import android.util.Log;

/**
 * Description:
 * <p>
 * When request play list time out, 
 * resend the request to device. 
 * </p>
 */
class PListTimeoutTask implements Runnable {
	final MusicManagerImpl musicManager;
	
	PListTimeoutTask(MusicManagerImpl musicManager)
	{
		this.musicManager = musicManager;
	}
	
	@Override
	synchronized public void run() {
		if(musicManager.pListReady)
			return;
		
		// Resends at most twice. The count keeps rising, so later timeouts only log until a reply
		// resets it to 0.
		if(musicManager.retryCount < 2)
		{
		
			Log.w("BluzManager", "plist no reponse:"+musicManager.requestedIndex);
			musicManager.requestPList(musicManager.requestedIndex);
		}
		else
		{
			Log.w("BluzManager", "plist quit");
		}
		
		musicManager.retryCount++;
		
	}
	
}
