/*
 * Handles taps on the timeline list. Positions past the timeline entries open PhotoGalleryActivity
 * for the current track; all other positions go to the fragment's openTimelineItem.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener2
implements AdapterView.OnItemClickListener
{
	GalleryItemClickListener2( TrackFragment fragment ) {
		this.fragment = fragment;
	}
	
	public void onItemClick( AdapterView<?> adapterView, View view, int index,
			long id )
	{
		// Example: with 3 timelines, index 4 gives 3 <= 3 and opens the gallery, while index 3
		// gives 3 <= 2, which is false, so timeline item 3 opens.
		if (this.fragment.timeLines.size() <= index - 1)
		{
			Intent intent = new Intent(TrackFragment.appContext,
					PhotoGalleryActivity.class);
			Bundle bundle = new Bundle();
			// The gallery gets the track's creation time as currDate and its sync key as synckey.
			// track must therefore be loaded before any tap.
			long createTime = this.fragment.track.getCreateTime();
			bundle.putLong("currDate", createTime);
			String syncKey = this.fragment.track.getSyncKey();
			bundle.putString("synckey", syncKey);
			intent.putExtras(bundle);
			this.fragment.startActivity(intent);
		}
		else
		{
			this.fragment.openTimelineItem(index);
		}
	}
	
	final TrackFragment fragment;
}
