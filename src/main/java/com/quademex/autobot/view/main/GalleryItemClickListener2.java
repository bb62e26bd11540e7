package com.quademex.autobot.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener2
implements AdapterView.OnItemClickListener
{
	GalleryItemClickListener2( TrackFragment paramTrackFragment ) {
		fragment = paramTrackFragment;
	}
	
	public void onItemClick( AdapterView<?> adapterView, View view, int index,
			long param )
	{
		// Example with 3 timeline entries: positions 4 and up open the photo gallery, and
		// positions up to 3 go to openTimelineItem.
		if (this.fragment.timeLines.size() <= index - 1)
		{
			Intent localIntent1 = new Intent(TrackFragment.appContext,
					PhotoGalleryActivity.class);
			Bundle localBundle1 = new Bundle();
			// The gallery uses the loaded track's date and sync key, so track must be loaded
			// before this click.
			long l = this.fragment.track.getCreateTime();
			localBundle1.putLong("currDate", l);
			String str = this.fragment.track.getSyncKey();
			localBundle1.putString("synckey", str);
			localIntent1.putExtras(localBundle1);
			this.fragment.startActivity(localIntent1);
		}
		else
		{
			this.fragment.openTimelineItem(index);
		}
	}
	
	final TrackFragment fragment;
}
