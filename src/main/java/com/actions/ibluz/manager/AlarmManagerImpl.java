/*
 * Holds the device's alarm, ring and ring-folder lists, which three requests sent from the
 * constructor fill in asynchronously. Each edit goes to the protocol first and is then applied to
 * the local list. The ready flag starts true, and the first alarm reply clears it and fires the
 * manager's ready notification.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.AlarmInfo;
import com.actions.ibluz.client.ItemEntry;
import com.actions.ibluz.manager.BluzManagerData.AlarmEntry;
import com.actions.ibluz.manager.BluzManagerData.FolderEntry;
import com.actions.ibluz.manager.BluzManagerData.OnAlarmUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.RingEntry;

import java.util.ArrayList;
import java.util.List;

class AlarmManagerImpl implements IAlarmManager {
	
	ArrayList<AlarmEntry> alarms;
	ArrayList<RingEntry> rings;
	ArrayList<FolderEntry> folders;
	final BluzManager manager;
	boolean ready;
	

	
	public AlarmManagerImpl(BluzManager manager) {
		this.manager = manager;
		alarms = new ArrayList<AlarmEntry>();
		rings = new ArrayList<RingEntry>();
		folders = new ArrayList<FolderEntry>();
		ready = true;
		
		//query data
		
		// available folders
		loadFolders();
		
		// available rings
		loadRings();

		loadAlarms();
	}

	public boolean isReady()
	{
		// Returns true only after AlarmListListener has handled a non-null alarm list and cleared
		// ready.
		return !ready;
	}

	@Override
	public List<FolderEntry> getRingFolderList() {
		return folders;
	}
	
	private void loadFolders() {
		
		manager.protocol.requestAllRecords(new AlarmFolderListener(this));
	}

	private void loadAlarms()
	{
		manager.protocol.requestAlarms(new AlarmListListener(this));
	}
	
	private void loadRings()
	{
		manager.protocol.requestItems(new RingListListener(this));
	}
	
	RingEntry toRingEntry(ItemEntry item)
	{
		RingEntry entry = new RingEntry();
		entry.source = item.type;
		entry.name = BluzManager.decodeString(item.body, charsetOf(item.id));
		return entry;
	}
	
	private static String charsetOf(int index)
	{
		// Indexes outside the table fall back to UTF-8, so 1 gives UTF-16LE and 9 gives UTF-8.
		return (index >= 0 && index < BluzManager.CHARSETS.length) ? BluzManager.CHARSETS[index] : "UTF-8";
	}
	
	AlarmEntry toAlarmEntry(AlarmInfo info)
	{
		AlarmEntry entry = new AlarmEntry();
		entry.title = BluzManager.decodeString(info.title);

		entry.index = info.index;
		entry.state = info.state != 0;
		entry.hour = info.hour;
		entry.minute = info.minute;

		// Bit i of the mask maps to repeat[i], so a mask of 0x05 sets only repeat[0] and
		// repeat[2].
		for (int i = 0; i < entry.repeat.length; i++) {
			entry.repeat[i] = (info.repeatMask & (1 << i)) != 0;
		}
		entry.ringId = info.ringId;
		entry.ringType = info.ringType;
		return entry;
	}
	
	private AlarmInfo toAlarmInfo(AlarmEntry entry) {
		AlarmInfo info = new AlarmInfo();
		info.title = entry.title.getBytes();

		// Only the low 8 bits of index, hour and minute survive the byte casts.
		info.index = (byte) entry.index;
		info.state = (byte) (entry.state ? 1 : 0);
		info.hour = (byte) entry.hour;
		info.minute = (byte) entry.minute;

		// This is the inverse of toAlarmEntry: each true repeat[i] turns on bit i.
		info.repeatMask = 0;
		for (int i = 0; i < entry.repeat.length; i++) {
			if (entry.repeat[i])
				info.repeatMask |= 1 << i;
		}
		info.ringType = (byte) entry.ringType;
		info.ringId = entry.ringId;
		return info;
	}
	
	@Override
	public void remove(AlarmEntry alarm) {
		//remove from device
		manager.protocol.command5331(alarm.index);
		
		// List.remove uses equals, so only a matching listed entry is dropped locally, while the
		// device command is sent either way.
		alarms.remove(alarm);
	}
	
	@Override
	public void removeAll()
	{
		// This passes 0xFF in place of an alarm index, then clears the whole local list.
		manager.protocol.command5331((byte)0xFF);

		alarms.clear();
	}
	
	@Override
	public void set(AlarmEntry alarm) {
		
		//modify or insert in device
		manager.protocol.setAlarm(alarm.index, alarm.state, toAlarmInfo(alarm));

		// The entry is added locally only when no equal entry is listed, so an entry edited in
		// place needs no list change.
		if(!alarms.contains(alarm))
		{
			//insert or modify locally
			alarms.add(alarm);
		}
	}
	
	@Override
	public List<AlarmEntry> getList() {
		
		return alarms;
	}

	@Override
	public List<RingEntry> getRingList()
	{
		return rings;
	}
	
	@Override
	public void setOnAlarmUIChangedListener(
			OnAlarmUIChangedListener listener) {
		manager.alarmUIListener = listener;
	}
	
	@Override
	public void snooze() {
		manager.protocol.command432C();
	}

	@Override
	public void off() {
		manager.protocol.command432D();
	}
}
