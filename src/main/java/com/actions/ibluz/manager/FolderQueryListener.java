/*
 * Rebuilds the music folder list and releases folderLatch even for a null reply.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.RecordEntry;
import com.actions.ibluz.client.RecordListener;
import com.actions.ibluz.manager.BluzManagerData.FolderEntry;

import java.util.List;

// --------------- internal callback -----------------

class FolderQueryListener implements RecordListener {
	final BluzManager manager;
	
	FolderQueryListener(BluzManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onRecords(List<RecordEntry> infos) {

		if(infos != null)
		{
			//clear the old list
			manager.musicFolders.clear();
			
			//generate the new list
			int mode = 0x100;
			int value = 0x10;
			for(RecordEntry record : infos)
			{
				FolderEntry entry = manager.toFolderEntry(record);
				// The device value moves into modeCommand under 0x100, and value is renumbered
				// from 0x10. For example, records of type 3 and 7 give modeCommands 0x103 and
				// 0x107 with values 0x10 and 0x11.
				entry.modeCommand = mode | entry.value;
				entry.value = value;
				value += 1;
				manager.musicFolders.add(entry);
			}
		}
		
		manager.folderLatch.countDown();
	}
	
}
