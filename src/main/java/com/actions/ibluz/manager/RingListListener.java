/*
 * Rebuilds the ring list, numbering rings from 1 within each source, so sources 0, 0, 2 get ids 1,
 * 2, 1.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.client.ItemEntry;
import com.actions.ibluz.client.ItemListListener;
import com.actions.ibluz.manager.BluzManagerData.RingEntry;

import java.util.List;

class RingListListener implements ItemListListener {
	final AlarmManagerImpl owner;
	
	RingListListener(AlarmManagerImpl owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItems(List<ItemEntry> infos) {

		owner.rings.clear();

		if(infos != null)
		{
			int[] count = new int[8];
			for(ItemEntry item : infos)
			{
				RingEntry entry = owner.toRingEntry(item);
				// Only sources 0 to 7 fit the counter array, and rings from any other source are
				// dropped.
				if(entry.source < 0 || entry.source >= count.length)
					continue;
				count[entry.source]++;
				entry.id = count[entry.source];
				owner.rings.add(entry);
			}
		}
	}
	
}
