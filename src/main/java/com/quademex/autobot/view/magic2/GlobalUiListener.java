/*
 * Reacts to device UI events reported by the bluz manager. A mode change records the mode in
 * MagicMusicService.sourceMode and posts a PlaylistIndexHolder on the default EventBus. A volume
 * change stores the level on the owning MagicMusicService and posts an IdHolder. The service is
 * reached through the ManagerReadyListener that created this listener, and battery and EQ events
 * are ignored.
 */
package com.quademex.autobot.view.magic2;

import android.content.Intent;

import com.actions.ibluz.manager.BluzManagerData.OnGlobalUIChangedListener;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.view.drivenew.IdHolder;
import com.quademex.autobot.view.drivenew.MusicPlayerService;
import com.quademex.autobot.view.drivenew.PlaylistIndexHolder;

import de.greenrobot.event.EventBus;

class GlobalUiListener implements OnGlobalUIChangedListener {
    final ManagerReadyListener parent;

    GlobalUiListener(ManagerReadyListener readyListener) {
        parent = readyListener;
    }

    @Override
    public void onBatteryChanged(int level, boolean charging) {
    }

    @Override
    public void onEQChanged(int eq) {
    }

    @Override
    public void onModeChanged(int mode) {
        System.out.println("======mode" + mode);
        // sourceMode is stored before the switch, so even a mode other than 0 or 1 is recorded
        // before the default branch asks the device for mode 0.
        MagicMusicService.sourceMode = mode;
        switch (mode) {
            case 0:
                PlaylistIndexHolder playnow0 = new PlaylistIndexHolder();
                playnow0.position = mode;
                EventBus.getDefault().post(playnow0);
                // In mode 0, MusicPlayerService is started with AUTOPLAY set to true only when the
                // sp_setting_music preference is true.
                if (SettingsPrefs.getBoolean(parent.service, "sp_setting_music")) {
                    Intent playIntent = new Intent(parent.service,
                            MusicPlayerService.class).putExtra("AUTOPLAY",
                            true);
                    parent.service.startService(playIntent);
                }
                break;

            case 1:
                PlaylistIndexHolder playnow1 = new PlaylistIndexHolder();
                playnow1.position = mode;
                EventBus.getDefault().post(playnow1);
                // Mode 1 has the service set up its music manager, which mode 0 does not do.
                parent.service.initMusicManager();
                break;

            default:
                MagicMusicService.bluzManager.setMode(0);
                break;
        }
    }

    @Override
    public void onVolumeChanged(int volume, boolean arg1) {
        // The volume value is kept in volume and also sent as an IdHolder position.
        parent.service.volume = volume;
        IdHolder model = new IdHolder();
        model.position = volume;
        EventBus.getDefault().post(model);
    }
}
