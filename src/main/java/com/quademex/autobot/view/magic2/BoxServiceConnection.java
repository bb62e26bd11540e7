/*
 * Holds the MagicMusicService reference of a binding: it is set when the ServiceBinder arrives and
 * cleared on disconnect, so users must check service for null first.
 */
package com.quademex.autobot.view.magic2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binding of the box settings screens to MagicMusicService, so they work whichever screen opened
 * them.
 */
class BoxServiceConnection implements ServiceConnection {
    MagicMusicService service;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((ServiceBinder) binder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
