/*
 * Receives each page of playlist entries from the device and appends it to
 * MagicMusicService.pListEntries. It then rebuilds playList from every held entry, posts an empty
 * TrackInfo on the default EventBus, and runs a PlaylistPageLoader so that the next page is
 * requested. The loader stops requesting when the held count reaches the device's count or when
 * its over-100 check ends the paging.
 */
package com.quademex.autobot.view.magic2;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.BluzManagerData.OnPListEntryReadyListener;
import com.quademex.autobot.view.drivenew.TrackInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

class PlaylistReadyListener implements OnPListEntryReadyListener {
    final MagicMusicService service;

    PlaylistReadyListener(MagicMusicService magicservice) {
        service = magicservice;
    }

    @Override
    public void onReady(List<BluzManagerData.PListEntry> list) {
        // The loop below walks all stored entries, not only this page, so the list is rebuilt.
        service.pListEntries.addAll(list);
        service.playList.clear();
        for (int i = 0; i < service.pListEntries.size(); i++) {
            TrackInfo info = new TrackInfo();
            info.setTitle(((BluzManagerData.PListEntry) service.pListEntries.get(i)).name);
            info.setPath(((BluzManagerData.PListEntry) service.pListEntries.get(i)).artist);
            service.playList.add(info);
        }
        EventBus.getDefault().post(new TrackInfo());
        // ask for the next page
        new PlaylistPageLoader(service).onReady();
    }
}
