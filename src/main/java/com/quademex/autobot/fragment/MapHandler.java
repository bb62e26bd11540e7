/*
 * Handler that calls showPoiResults on its fragment for every message, whatever the message's what
 * value.
 */
package com.quademex.autobot.fragment;

import android.os.Handler;
import android.os.Message;

class MapHandler extends Handler {
	final MapFragment owner;

	MapHandler(MapFragment mapfragment) {
		super();
		owner = mapfragment;
	}

	public void handleMessage(Message message) {
		owner.showPoiResults();
	}
}
