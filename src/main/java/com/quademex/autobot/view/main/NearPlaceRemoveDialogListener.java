/*
 * Acts only on the first item, yes: with a segment set it removes the timeline entry, otherwise it
 * deletes the image. Choosing no just closes the dialog.
 */
package com.quademex.autobot.view.main;

import android.content.DialogInterface;

class NearPlaceRemoveDialogListener implements DialogInterface.OnClickListener {
	final NearPlaceRemoveClickListener listener;

	NearPlaceRemoveDialogListener(NearPlaceRemoveClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// item 0 is "yes"
		if (which == 0) {
			if (listener.activity.segment != null) {
				listener.activity.removeTimelineOrReturn();
			} else {
				listener.activity.deleteImage();
			}
		}
	}
}
