/*
 * Handles the distance dialog opened from the data settings screen. Empty input only shows a toast
 * and keeps the dialog open. For magic and phone users, the value times 1000 is written straight
 * to the current vehicle's row in TrackDatabase. Other users need API 18 or later, Bluetooth
 * enabled, BLE support and a running service. BluetoothLeService gets a fixed command, while
 * MiniBluetoothLeService gets a command carrying the typed value. In both cases the same scaled
 * value is saved to the vehicle row.
 */
package com.quademex.autobot.view.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.service.MiniBluetoothLeService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.CommonUtils2;

final class DistanceDialogListener implements ConfirmDialogListener {

	final SetDataClickListener parent;

    DistanceDialogListener(SetDataClickListener parent) {
		this.parent = parent;
	}

    @Override
    public void onConfirm(ConfirmDialog dialog) {
		String input = dialog.getInput().getText().toString();

		// The input accepts digits only, so the empty string is the one case checked before
		// parsing.
		if ("".equals(input)) {
			Toast.makeText(parent.activity.appContext, parent.activity.getResources().getString(R.string.modify_null), Toast.LENGTH_LONG).show();
		} else {
			String userType = CommonUtils2.getUserType(parent.activity.appContext);
			if (userType.equals("magic") || userType.equals("phone")) {//手机
				ContentValues updateValues = new ContentValues();
				// The value is stored as the typed number times 1000, so an entry of 12 saves
				// 12000.
				updateValues.put("distance", Integer.parseInt(input) * 1000);
				TrackDatabase database = new TrackDatabase(parent.activity.appContext);
				database.updateVehicle(parent.activity.appContext.loadUserInfo().getCarid(), updateValues);
				database.close();
				dialog.dismiss();
				// Returning here skips the Bluetooth checks and commands below; the dialog is
				// already dismissed.
				return;
			}
			// Below API 18 the dialog stays open after the toast, unlike the branch below, which
			// always dismisses it.
			if (Build.VERSION.SDK_INT < 18) {
				Toast.makeText(parent.activity.appContext, parent.activity.getResources().getString(R.string.please_bluetooth),
						Toast.LENGTH_LONG).show();
			} else {
				if (!parent.activity.dataManager.isEnabled() || !CommonUtils2.checkBluetoothLeSupport(parent.activity.appContext)) {
					Toast.makeText(parent.activity.appContext, parent.activity.getResources().getString(R.string.check_bluetooth), Toast.LENGTH_SHORT)
							.show();
				} else {
					if (CommonUtils2.isServiceRunning(parent.activity.appContext, BluetoothLeService.class.getName())) {
						final Intent intent_strat = new Intent(parent.activity.appContext, BluetoothLeService.class);
						intent_strat.putExtra("CMD", "AAE9");
						parent.activity.appContext.startService(intent_strat);

						ContentValues updateValues = new ContentValues();
						updateValues.put("distance", Integer.parseInt(input) * 1000);
						TrackDatabase database = new TrackDatabase(parent.activity.appContext);
						database.updateVehicle(parent.activity.appContext.loadUserInfo().getCarid(), updateValues);
						database.close();
					} else if (CommonUtils2.isServiceRunning(parent.activity.appContext, MiniBluetoothLeService.class.getName())){
						final Intent mBluetooth = new Intent(parent.activity.appContext, MiniBluetoothLeService.class);
						// The command embeds the raw input and ends with CR LF; for example, an
						// entry of 12 sends ATADJ=12 followed by \r\n.
						mBluetooth.putExtra("CMD", "ATADJ=" + input + "\r\n");
						parent.activity.appContext.startService(mBluetooth);

						ContentValues updateValues = new ContentValues();
						updateValues.put("distance", Integer.parseInt(input) * 1000);
						TrackDatabase database = new TrackDatabase(parent.activity.appContext);
						database.updateVehicle(parent.activity.appContext.loadUserInfo().getCarid(), updateValues);
						database.close();

						Toast.makeText(parent.activity.appContext, parent.activity.getString(R.string.check_success), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(parent.activity.appContext, parent.activity.getResources().getString(R.string.no_bluetooth), Toast.LENGTH_SHORT)
								.show();
					}
				}
				dialog.dismiss();
			}

		}
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}
}
