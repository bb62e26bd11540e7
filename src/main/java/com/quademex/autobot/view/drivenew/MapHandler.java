/*
 * Draws POI search results whenever any message arrives, ignoring msg.what. PoiSearchTask sends a
 * message after filling the fragment's node lists, and this handler shows them on its looper's
 * thread.
 */
package com.quademex.autobot.view.drivenew;

import android.os.Handler;
import android.os.Message;

class MapHandler extends Handler {
    final MapFragment fragment;

    MapHandler(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.showPoiResults();
    }
}
