/*
 * Links MusicFragment to the bound player service.
 */
package com.quademex.autobot.view.drivenew;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MusicServiceConnection implements ServiceConnection {
    final MusicFragment fragment;

    MusicServiceConnection(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a MusicBinder, or the cast throws.
        fragment.playerService = ((MusicBinder) service).getService();
        // Songs are loaded before setupList, which builds the list from them.
        fragment.songs = fragment.playerService.getSongs();
        fragment.updatePlayState();
        fragment.setupList();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After a disconnect playerService is null, so fragment code must check it before use.
        fragment.playerService = null;
    }
}
