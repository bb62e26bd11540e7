/*
 * Once the bluz manager reports that it is ready, registers a new GlobalUiListener on the static
 * MagicMusicService.bluzManager, so that mode and volume events reach the service held here.
 */
package com.quademex.autobot.view.magic2;

import com.actions.ibluz.manager.BluzManagerData.OnManagerReadyListener;

class ManagerReadyListener implements OnManagerReadyListener {
    final MagicMusicService service;

    ManagerReadyListener(MagicMusicService magicservice) {
        service = magicservice;
    }

    @Override
    public void onReady() {
        MagicMusicService.bluzManager.setOnGlobalUIChangedListener(new GlobalUiListener(this));
    }
}
