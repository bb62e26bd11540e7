/*
 * Handles the answer to the pro sync prompt. On confirm it checks, in order, for API 18 or higher,
 * BLE support with Bluetooth enabled, and a running BluetoothLeService. Only when all three pass
 * does it send the "AA6900" command and open SynProDataActivity; otherwise it shows a toast for
 * the check that failed.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.CommonUtils2;

class SyncConfirmCallback implements ConfirmDialogListener
{
	final SyncAlertClickListener listener;
	
	SyncConfirmCallback(SyncAlertClickListener sync)
	{
		this.listener = sync;
	}
	
	@Override
	public void onCancel(ConfirmDialog confirmDialog)
	{
		confirmDialog.dismiss();
	}
	
	@Override
	public void onConfirm(ConfirmDialog confirmDialog)
	{
		// Bluetooth LE APIs first appeared in API 18, so older devices get only the
		// please_bluetooth toast.
		if (Build.VERSION.SDK_INT < 18)
		{
			Toast.makeText(
					TrackFragment.appContext,
					this.listener.fragment
					.getString(R.string.please_bluetooth), Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			if (listener.fragment.bleConnection.isBleSupported()
					&& this.listener.fragment.bleConnection.isEnabled())
			{
				// The service must already be running. The sync screen opens straight after the
				// command is handed over, without waiting for any reply.
				if (CommonUtils2.isServiceRunning(TrackFragment.appContext,
						"com.quademex.autobot.service.BluetoothLeService"))
				{
					Intent intent = new Intent(
							TrackFragment.appContext,
							BluetoothLeService.class);
					intent.putExtra("CMD", "AA6900");
					TrackFragment.appContext.startService(intent);
					this.listener.fragment.startActivity(new Intent(
							TrackFragment.appContext,
							SynProDataActivity.class));
				}
				else
				{
					Toast.makeText(TrackFragment.appContext,
							this.listener.fragment.getString(R.string.no_bluetooth), Toast.LENGTH_SHORT)
							.show();
				}
			}
			else
			{
				Toast.makeText(TrackFragment.appContext,
						this.listener.fragment.getString(R.string.check_bluetooth), Toast.LENGTH_SHORT)
						.show();
			}
			// Runs after any of the three outcomes on API 18 and up.
			confirmDialog.dismiss();
		}
	}
}
