/*
 * Publishes the bound MagicMusicService in the static MusicPlayActivity.magicMusicService field
 * while the binding lasts, and sets that field back to null on disconnect.
 */
package com.quademex.autobot.view.magic2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class FmServiceConnection implements ServiceConnection {

    final MusicPlayActivity activity;

    FmServiceConnection(MusicPlayActivity musicplayactivity) {
        activity = musicplayactivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname,
            IBinder ibinder) {
        // The cast requires the bound service's binder to be a ServiceBinder; any other IBinder
        // throws ClassCastException here.
        MusicPlayActivity.magicMusicService = ((ServiceBinder) ibinder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        MusicPlayActivity.magicMusicService = null;
    }
}
