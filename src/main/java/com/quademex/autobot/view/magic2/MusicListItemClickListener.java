/*
 * Plays the row tapped in MusicListActivity's list, choosing the path by
 * MagicMusicService.sourceMode.
 */
package com.quademex.autobot.view.magic2;

import android.view.View;
import android.widget.AdapterView;

/***
 * 点击事件监听
 */
class MusicListItemClickListener implements AdapterView.OnItemClickListener {

    final MusicListActivity activity;

    MusicListItemClickListener(MusicListActivity musiclistactivity) {
        activity = musiclistactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // In source mode 1 the row is passed to selectIndex shifted by one, so row 0 becomes 1.
        // Otherwise the row's track id is played, and currentIndex follows the row before the
        // highlight refresh.
        if (MagicMusicService.sourceMode == 1)
            activity.magicService.selectIndex(i + 1);
        else {
            activity.playerService.playById(activity.playList.get(i).getTrackId());
            activity.currentIndex = i;
            activity.refreshCurrentSong();
        }
    }
}
