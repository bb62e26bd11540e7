/*
 * Handles a long press on a vehicle in AddCarActivity. It records the vehicle as selectedVehicle
 * and, unless it is the user's current car, offers a yes/no removal dialog whose yes choice
 * reaches deleteVehicle through DeleteConfirmListener. The press is always consumed.
 */
package com.quademex.autobot.view.addcar;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Vehicles;

class VehicleLongClickListener implements AdapterView.OnItemLongClickListener {
	final AddCarActivity activity;
	VehicleLongClickListener(AddCarActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.selectedVehicle = (Vehicles) activity.vehicles.get(position);
		/** 当前使用的车辆无法删除 **/
		if (activity.selectedVehicle.getCarid() == activity.appContext
				.loadUserInfo().getCarid()) {
			Toast.makeText(
					activity.appContext,
					activity.getResources()
							.getString(R.string.no_delete_car),
					Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is built once and reused, and it sees the vehicle through
			// selectedVehicle, which is set on each press; the isShowing check avoids showing it
			// twice.
			if (activity.dialog == null)
				activity.dialog = new AlertDialog.Builder(activity,
						AlertDialog.THEME_HOLO_DARK)
						.setItems(new String[] {
								activity.getResources().getString(R.string.yes),
								activity.getResources().getString(R.string.no) },
								new DeleteConfirmListener(this)).setTitle(activity.getResources().getString(R.string.remove)).create();
			if (!activity.dialog.isShowing())
				activity.dialog.show();
		}
		return true;
	}

}
