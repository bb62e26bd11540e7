/*
 * Manages the alarms kept on the device: listing, setting and removing AlarmEntry records, and
 * listing ring folders and rings. It also snoozes or stops a ringing alarm and reports alarm state
 * changes to an OnAlarmUIChangedListener.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.AlarmEntry;
import com.actions.ibluz.manager.BluzManagerData.FolderEntry;
import com.actions.ibluz.manager.BluzManagerData.OnAlarmUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.RingEntry;

import java.util.List;

/**
 * Alarms stored in the device.
 */
public interface IAlarmManager {
	List<FolderEntry> getRingFolderList();

	void remove(AlarmEntry alarm);

	void removeAll();

	void set(AlarmEntry alarm);

	List<AlarmEntry> getList();

	List<RingEntry> getRingList();

	void setOnAlarmUIChangedListener(OnAlarmUIChangedListener listener);

	void snooze();

	void off();
}
