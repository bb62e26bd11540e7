/*
 * Handles the mileage edit dialog on MyCarFragment. The entered number is multiplied by 1000,
 * stored as the vehicle's distance in AutobotDatabase, and shown in mileageText. For user types
 * "magic" or "phone" it only writes locally. Otherwise it needs API 18 or later, Bluetooth
 * enabled, LE support and a running Bluetooth service, which is sent a command before the value is
 * saved.
 */
package com.quademex.autobot.view.mycar;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.service.MiniBluetoothLeService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.CommonUtils2;

class DistanceDialogListener implements ConfirmDialogListener {

DistanceDialogListener(MyCarFragment fragment) {
	this.fragment=fragment;
}

final MyCarFragment fragment;
@Override
public void onConfirm(ConfirmDialog dialog) {
	String distance = dialog.getInput().getText().toString();
	// Empty input shows a toast and leaves the dialog open.
	if ("".equals(distance)) {
		Toast.makeText(fragment.appContext,
				fragment.getResources().getString(R.string.modify_null), Toast.LENGTH_LONG)
				.show();
	} else {
		String type = CommonUtils2.getUserType(fragment.appContext);
		if (type.equals("magic") || type.equals("phone")) {
			ContentValues cv = new ContentValues();
			// For example, an entry of 1234 is stored as 1234000.
			cv.put("distance", Integer.parseInt(distance) * 1000);
			AutobotDatabase carDb = new AutobotDatabase(fragment.appContext);
			carDb.updateVehicle(fragment.appContext.loadUserInfo().getCarid(), cv);
			carDb.close();
			fragment.mileageText.setText(distance);
			dialog.dismiss();
		} else {
			// Below JELLY_BEAN_MR2 it shows a toast and closes the dialog without saving anything.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				Toast.makeText(fragment.appContext,
						fragment.getResources().getString(R.string.please_bluetooth),
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			} else {
				// With Bluetooth off or no LE support only a toast appears, but the dismiss below
				// still closes the dialog.
				if (!fragment.bluetooth.isEnabled()
						|| !CommonUtils2
								.checkBluetoothLeSupport(fragment.appContext)) {
					Toast.makeText(fragment.appContext,
							fragment.getResources().getString(R.string.check_bluetooth),
							Toast.LENGTH_SHORT).show();
				} else {
					// The services are checked in this order, and only the first one running gets
					// a command. The distance is saved only after that command has been sent. If
					// neither service runs, nothing is saved.
					if (CommonUtils2.isServiceRunning(fragment.appContext, "com.quademex.autobot.service.BluetoothLeService")) {
						Intent intent = new Intent(fragment.appContext,
								BluetoothLeService.class);
						intent.putExtra("CMD", "AAE9");
						fragment.appContext.startService(intent);
						ContentValues cv = new ContentValues();
						cv.put("distance", Integer.parseInt(distance) * 1000);
						AutobotDatabase carDb = new AutobotDatabase(fragment.appContext);
						carDb.updateVehicle(fragment.appContext.loadUserInfo().getCarid(), cv);
						carDb.close();
						fragment.mileageText.setText(distance);
					} else if (CommonUtils2.isServiceRunning(fragment.appContext, "com.quademex.autobot.service.MiniBluetoothLeService")) {
						Intent intent = new Intent(fragment.appContext,
								MiniBluetoothLeService.class);
						// The command sent to this service embeds the raw entered number and ends
						// in CR LF, while the other service gets a fixed command.
						intent.putExtra("CMD", "ATADJ=" + distance + "\r\n");
						fragment.appContext.startService(intent);
						ContentValues cv = new ContentValues();
						cv.put("distance", Integer.parseInt(distance) * 1000);
						AutobotDatabase carDb = new AutobotDatabase(fragment.appContext);
						carDb.updateVehicle(fragment.appContext.loadUserInfo().getCarid(), cv);
						carDb.close();
						fragment.mileageText.setText(distance);
					} else {
						Toast.makeText(fragment.appContext,
								fragment.getResources().getString(R.string.no_bluetooth),
								Toast.LENGTH_SHORT).show();
					} 
				}
				dialog.dismiss();
			}
		}
	}
}

@Override
public void onCancel(ConfirmDialog dialog) {
	dialog.dismiss();
}
}
