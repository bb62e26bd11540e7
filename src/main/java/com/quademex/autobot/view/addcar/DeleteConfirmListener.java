/*
 * Reacts to the delete dialog's list: index 0, the yes item listed first, calls deleteVehicle, and
 * the no item does nothing.
 */
package com.quademex.autobot.view.addcar;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final VehicleLongClickListener parent;
	DeleteConfirmListener(VehicleLongClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			parent.activity.deleteVehicle();
		}
	}
}
