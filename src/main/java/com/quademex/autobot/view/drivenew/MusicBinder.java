/*
 * onBind returns one of these. A client in the same process casts its IBinder and calls getService
 * to reach the service object directly.
 */
package com.quademex.autobot.view.drivenew;

import android.os.Binder;

/**
 * Hands the phone music player to clients bound in the same process.
 */
public class MusicBinder extends Binder {
	final MusicPlayerService service;

	public MusicBinder(MusicPlayerService service) {
		this.service = service;
	}

	public MusicPlayerService getService() {
		return service;
	}
}
