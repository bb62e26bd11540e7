/*
 * A client holding this binder calls getService to reach the MusicRadioService object directly.
 */
package com.quademex.autobot.service;

import android.os.Binder;

/**
 * Hands the radio and local music player to clients bound in the same process.
 */
public class MusicBinder extends Binder {
	final MusicRadioService service;

	public MusicBinder(MusicRadioService service) {
		this.service = service;
	}

	public MusicRadioService getService() {
		return service;
	}
}
