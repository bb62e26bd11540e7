/*
 * Stores the device feature reply, starts the folder query when bit 4 is set, and only then
 * releases featureLatch.
 */
package com.actions.ibluz.manager;

import android.util.Log;

import com.actions.ibluz.client.RawDataListener;

class FeatureQueryListener implements RawDataListener {
	final BluzManager manager;
	
	FeatureQueryListener(BluzManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onRawData(int command, int flag, int param, byte[] buffer) {
		// param is the high word and flag the low word, and the mask stops sign extension, so
		// param 1 with flag -1 gives 0x1FFFFFFFF.
		manager.featureMask = ((long)param << 32) | ((long)flag & 0xFFFFFFFFL);
		Log.i("BluzManager", "feature suport:"+manager.featureMask);
		
		if(manager.isFeatureSupport(4))
		{
			manager.queryFolders();
		}
		
		manager.featureLatch.countDown();
	}
	
}
