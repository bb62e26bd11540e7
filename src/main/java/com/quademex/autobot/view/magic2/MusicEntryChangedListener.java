/*
 * Handles a changed track entry from the device. It stores the entry as service.currentEntry,
 * posts it on the default EventBus (MusicPlayActivity then refreshes its track text), and clears
 * the shuffle flag on every item in service.playList.
 */
package com.quademex.autobot.view.magic2;

import com.actions.ibluz.manager.BluzManagerData.MusicEntry;
import com.actions.ibluz.manager.BluzManagerData.OnMusicEntryChangedListener;
import com.quademex.autobot.view.drivenew.TrackInfo;

import de.greenrobot.event.EventBus;

class MusicEntryChangedListener implements OnMusicEntryChangedListener { 
	final MagicMusicService service;
	MusicEntryChangedListener(MagicMusicService service) {
		this.service = service;
	}

	@Override
	public void onChanged(MusicEntry entry) {
		service.currentEntry = entry;
		EventBus.getDefault().post(entry);
		for (TrackInfo item : service.playList) {
			item.setShuffle(false);
		}
	}
}
