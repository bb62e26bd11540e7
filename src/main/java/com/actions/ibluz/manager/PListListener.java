/*
 * Handles one playlist page by converting its entries for the listener at the lowest pending key,
 * removing that key and requesting the next queued range. A null reply changes nothing and leaves
 * the timeout task to resend.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.ExtendedEntry;
import com.actions.ibluz.client.ExtendedListener;
import com.actions.ibluz.manager.BluzManagerData.OnPListEntryReadyListener;
import com.actions.ibluz.manager.BluzManagerData.PListEntry;

import java.util.ArrayList;
import java.util.List;

class PListListener implements ExtendedListener {
	final MusicManagerImpl musicManager;
	
	PListListener(MusicManagerImpl musicManager)
	{
		this.musicManager = musicManager;
	}
	 
	@Override
	public void onExtendedList(List<ExtendedEntry> items) {
		
		if(items!= null)
		{
			musicManager.pListReady = true;
			musicManager.retryCount = 0;
			
			OnPListEntryReadyListener listener = 
					musicManager.pendingPListListeners.valueAt(0);
			
			if(listener != null)
			{
				//collect the plist
				ArrayList<PListEntry> plist = new ArrayList<PListEntry>();
				
				for(ExtendedEntry ex : items)
				{
					PListEntry pl = musicManager.toPListEntry(ex);
					plist.add(pl);
				}
			
				listener.onReady(plist);
			}
			
			//remove it
			musicManager.pendingPListListeners.remove(musicManager.pendingPListListeners.keyAt(0));
			// The key is removed even when its listener is null, so the queue always advances.
			musicManager.requestPendingPList();
		}

	}
	
}
