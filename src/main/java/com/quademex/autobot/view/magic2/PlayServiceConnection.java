/*
 * Publishes the bound MusicPlayerService in the static MusicPlayActivity.musicPlayerService field
 * and sets it to null on disconnect. Unless sourceMode is 1, it also copies the service's
 * playlist, playing state, current index and track info into the activity.
 */
package com.quademex.autobot.view.magic2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quademex.autobot.view.drivenew.MusicBinder;
import com.quademex.autobot.view.drivenew.MusicPlayerService;

class PlayServiceConnection implements ServiceConnection {
    final MusicPlayActivity activity;

    PlayServiceConnection(MusicPlayActivity musicplayactivity) {
        activity = musicplayactivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname,
                                   IBinder ibinder) {
        MusicPlayActivity.musicPlayerService = ((MusicBinder) ibinder)
                .getService();
        // In source mode 1 only the static field is set, and the activity's list and track display
        // are left unchanged.
        if (MagicMusicService.sourceMode != 1) {
            // The list is cleared before it is refilled, so entries from an earlier connection are
            // not duplicated.
            activity.musicItems.clear();
            activity.musicItems.addAll(MusicPlayActivity.musicPlayerService.getPlaylist());
            activity.updatePlayIcon(MusicPlayActivity.musicPlayerService.isPlaying());
            int i = MusicPlayActivity.musicPlayerService.getCurrentMusicId();
            // For a negative id, playIndex keeps its previous value, and refreshTrackInfo still
            // runs.
            if (i >= 0)
                activity.playIndex = MusicPlayerService.indexOfMusicId(i, activity.musicItems);
            activity.refreshTrackInfo();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        MusicPlayActivity.musicPlayerService = null;
    }
}
