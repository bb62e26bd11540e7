/*
 * One connection object shared by the song list's two bindings. It tells them apart by binder type
 * on connect and by service class name on disconnect, and stores each service in the activity.
 */
package com.quademex.autobot.view.magic2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quademex.autobot.view.drivenew.MusicBinder;

/**
 * Connection of the song list to both music services; once both are bound, the list is shown.
 */
class ListServiceConnection implements ServiceConnection {
    final MusicListActivity activity;

    ListServiceConnection(MusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder instanceof ServiceBinder) {
            activity.magicService = ((ServiceBinder) binder).getService();
        } else {
            activity.playerService = ((MusicBinder) binder).getService();
        }
        // showPlaylist runs when the second service arrives, and again whenever a lost one
        // reconnects while the other is still held.
        if (activity.magicService != null && activity.playerService != null) {
            activity.showPlaylist();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (name.getClassName().equals(MagicMusicService.class.getName())) {
            activity.magicService = null;
        } else {
            activity.playerService = null;
        }
    }
}
