/*
 * Top-level access to a connected device: foreground and release control, the music folder list,
 * feature and content-change checks, and one manager per mode. Each per-mode getter takes an
 * OnManagerReadyListener along with returning its manager.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.FolderEntry;
import com.actions.ibluz.manager.BluzManagerData.OnManagerReadyListener;

import java.util.List;

/**
 * Entry point to a connected device: its features and its per-mode managers.
 */
public interface IBluzManager {
	void setForeground(boolean foreground);

	void release();

	List<FolderEntry> getMusicFolderList();

	boolean isFeatureSupport(int index);

	boolean isContentChanged();

	IAlarmManager getAlarmManager(OnManagerReadyListener listener);

	IRadioManager getRadioManager(OnManagerReadyListener listener);

	IAuxManager getAuxManager(OnManagerReadyListener listener);

	IMusicManager getMusicManager(OnManagerReadyListener listener);
}
