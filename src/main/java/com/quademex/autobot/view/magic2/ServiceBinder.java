/*
 * Binder that returns the MagicMusicService given at construction, so a bound client can cast to
 * it and call getService.
 */
package com.quademex.autobot.view.magic2;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final MagicMusicService service;

    public ServiceBinder(MagicMusicService magicmusicservice) {
        service = magicmusicservice;
    }

    public MagicMusicService getService() {
        return service;
    }
}
