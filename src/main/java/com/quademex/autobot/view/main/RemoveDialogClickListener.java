/*
 * Acts on the remove dialog's choice. The first item, "yes", deletes the current track when a
 * segment is set, or the image otherwise; any other item does nothing.
 */
package com.quademex.autobot.view.main;

import android.content.DialogInterface;

class RemoveDialogClickListener implements DialogInterface.OnClickListener {
	RemoveDialogClickListener(NearPlaceGGRemoveClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0)
			if (owner.activity.segment != null)
				owner.activity.deleteTrack();
			else
				owner.activity.deleteImage();
	}

	final NearPlaceGGRemoveClickListener owner;
}
