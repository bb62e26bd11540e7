/*
 * Pages the device playlist into MagicMusicService in chunks of up to five entries. It compares
 * the entries already held in pListEntries (i) with the size the music manager reports (j) and
 * requests the next chunk through service.pListReadyListener. Once the counts match, it rebuilds
 * playList from the held entries and posts an empty TrackInfo on the default EventBus.
 */
package com.quademex.autobot.view.magic2;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.BluzManagerData.OnManagerReadyListener;
import com.quademex.autobot.view.drivenew.TrackInfo;

import de.greenrobot.event.EventBus;

class PlaylistPageLoader implements OnManagerReadyListener {

    final MagicMusicService service;

    PlaylistPageLoader(MagicMusicService magicmusicservice) {
        service = magicmusicservice;
    }

    @Override
    public void onReady() {
        if (MagicMusicService.bluzManager == null) {
            return;
        }
        int i = service.pListEntries.size();
        int j = service.musicManager.getPListSize();
        int size;
        System.out.println("==============" + i + "====" + j + "===" + MagicMusicService.bluzManager.getMusicFolderList());
        // When playList already has tracks and the device reports more than 100 entries, no
        // further page is requested and only the event is posted. For example, 10 tracks with j =
        // 150 stops here.
        if (service.playList.size() > 0 && j > 100) {
            EventBus.getDefault().post(new TrackInfo());
            return;
        }

        // load the next page of at most 5 entries, or rebuild the list once all are read
        if (i < j) {
            // Example: j = 12 and i = 10 ask for entries 11 to 12 (getPList takes the first and the
            // last index).
            if (j - i < 5)
                size = j - i;
            else
                size = 5;
            service.musicManager.getPList(i + 1, i + size, service.pListReadyListener);
        } else if (i == j) {
            service.playList.clear();
            for (int k = 0; k < i; k++) {
                TrackInfo info = new TrackInfo();
                info.setTitle(((BluzManagerData.PListEntry) service.pListEntries.get(k)).name);
                // The entry's artist field is stored as the TrackInfo path, and the rebuilt tracks
                // are marked as not shuffled.
                info.setPath(((BluzManagerData.PListEntry) service.pListEntries.get(k)).artist);
                info.setShuffle(false);
                service.playList.add(info);
            }

            EventBus.getDefault().post(new TrackInfo());
        }
    }

}
