/*
 * OK handler for the alert that says playback is unavailable during a download; it only dismisses
 * the dialog and does not use its parent.
 */
package com.quademex.autobot.view.camera;

import android.content.DialogInterface;

class PlaybackDialogClickListener implements DialogInterface.OnClickListener {
    final VideoListPlayClickListener parent;

    PlaybackDialogClickListener(VideoListPlayClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
