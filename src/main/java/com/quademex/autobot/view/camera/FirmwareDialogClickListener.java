/*
 * Positive-button handler for the firmware-loaded alert; it only dismisses the dialog and does not
 * use its owner callback.
 */
package com.quademex.autobot.view.camera;

import android.content.DialogInterface;

class FirmwareDialogClickListener implements DialogInterface.OnClickListener {
    final FirmwareLoadCallback owner;

    FirmwareDialogClickListener(FirmwareLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
