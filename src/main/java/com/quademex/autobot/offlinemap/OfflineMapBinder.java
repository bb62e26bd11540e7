/*
 * Hands the running OfflineMapService object to a client bound in the same process, which reaches
 * it through getService.
 */
package com.quademex.autobot.offlinemap;

import android.os.Binder;

public class OfflineMapBinder extends Binder {

	final OfflineMapService service;

	public OfflineMapBinder(OfflineMapService service) {
		this.service = service;
	}

	OfflineMapService getService() {
		return service;
	}
}
