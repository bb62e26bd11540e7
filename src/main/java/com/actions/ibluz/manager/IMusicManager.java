/*
 * Plays and browses songs: playlist size, order and pages, song selection, play, pause, next and
 * previous, position and duration, loop mode and lyrics. Listeners report the current song and the
 * player state.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnLyricEntryReadyListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicEntryChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnPListEntryReadyListener;

/**
 * Music played from the device's card or U disk.
 */
public interface IMusicManager {
	int getPListSize();

	void setPList(short[] plist);

	/**
	 * Asks for count entries starting at startIndex. The entries come later through the listener
	 * instead of as a return value.
	 */
	void getPList(int startIndex, int count, OnPListEntryReadyListener listener);

	void select(int songIndex);

	void next();

	void previous();

	void play();

	void pause();

	int getCurrentPosition();

	int getDuration();

	void setLoopMode(int mode);

	void getLyric(OnLyricEntryReadyListener listener);

	void setOnMusicEntryChangedListener(OnMusicEntryChangedListener listener);

	void setOnMusicUIChangedListener(OnMusicUIChangedListener listener);
}
