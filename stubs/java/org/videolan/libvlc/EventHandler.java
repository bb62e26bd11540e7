// Stand-in for the old VLC-for-Android Java API (org.videolan.libvlc with native libvlcjni), which has no JVM build.
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands player events to the registered Handlers: each gets a Message whose data Bundle holds
 * the event code under "event" and, for time and position changes, the value under "data".
 */
public class EventHandler {
    static final int MediaPlayerBuffering = 259;
    static final int MediaPlayerPlaying = 260;
    static final int MediaPlayerPaused = 261;
    static final int MediaPlayerStopped = 262;
    static final int MediaPlayerEndReached = 265;
    static final int MediaPlayerEncounteredError = 266;
    static final int MediaPlayerTimeChanged = 267;
    static final int MediaPlayerPositionChanged = 268;
    static final int MediaPlayerVout = 274;

    private static final EventHandler instance = new EventHandler();
    private final List<Handler> handlers = new ArrayList<Handler>();

    public static EventHandler getInstance() {
        return instance;
    }

    public synchronized void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    synchronized void callback(int event, Bundle data) {
        for (Handler handler : handlers) {
            Bundle bundle = new Bundle(data);
            bundle.putInt("event", event);
            Message msg = Message.obtain(handler);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    void callback(int event) {
        callback(event, new Bundle());
    }
}
