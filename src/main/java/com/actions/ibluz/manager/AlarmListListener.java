/*
 * Rebuilds the alarm list from each scan reply, and the first non-null reply fires the manager's
 * one-time ready notification.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.AlarmInfo;
import com.actions.ibluz.client.ScanCallback;

import java.util.List;

class AlarmListListener implements ScanCallback {
	final AlarmManagerImpl owner;
	
	AlarmListListener(AlarmManagerImpl owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onDevices(List<AlarmInfo> infos) {

		// The list is cleared before the null check, so a null reply empties it without signalling
		// ready.
		owner.alarms.clear();
		if(infos != null)
		{
			
			for(AlarmInfo info : infos)
			{
				owner.alarms.add(owner.toAlarmEntry(info));
			}

			// the first alarm query will invoke ready notification
			if(owner.ready)
			{
				owner.manager.notifyReady();
				owner.ready = false;
			}
		}
		
	}
	
}
