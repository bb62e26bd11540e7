/*
 * Replaces the owning alarm manager's ring-folder list with the converted records of a device
 * reply. A null reply leaves the old list in place.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.RecordEntry;
import com.actions.ibluz.client.RecordListener;

import java.util.List;

// --------------- internal callback -----------------

class AlarmFolderListener implements RecordListener {
	final AlarmManagerImpl owner;
	
	AlarmFolderListener(AlarmManagerImpl owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onRecords(List<RecordEntry> infos) {

		if(infos!=null)
		{
			owner.folders.clear();
			for(RecordEntry record : infos)
			{
				owner.folders.add(owner.manager.toFolderEntry(record));
			}
		}
	}
	
}
