/*
 * Sets EDogState.running and starts two background loops that share this controller. PushThread
 * calls pushData every 500 ms to refresh the eDog state, and ListenerThread calls the registered
 * UpdateListener every 500 ms so it can react to that state. pushData builds one EdogDataPusher on
 * first use and reuses it.
 */
package com.quademex.autobot.core;

import android.content.Context;

/**
 * Provides a "controller" interface for handling various updates coming from
 * the eDog and routing them as appropriate.
 */
public class EdogController {

    Context context;
    UpdateListener listener;
    String tag = "GPS";

    private EdogDataPusher pusher;
    /**
     * Static, so a second controller replaces this reference with its own thread.
     */
    private static PushThread pushThread;
    private ListenerThread pollThread;
    private GpsBroadcastThread gpsThread;


    public EdogController (Context context) {
        this.context = context;
        EDogState.running = true;
        startThreads();
    }

    /**
     * The argument must implement UpdateListener, or the cast throws ClassCastException; until
     * this is called, ListenerThread skips its callbacks.
     */
    public void setListener(Object listener) {
        this.listener = (UpdateListener) listener;
    }


    private void startThreads() {
        try {
            pushThread = new PushThread(this);
            pushThread.start();
            pollThread = new ListenerThread(this);
            pollThread.start();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    public void pushData() {
        if (pusher == null) {
            pusher = new EdogDataPusher(context);
        }
        pusher.push();
    }

   
}
