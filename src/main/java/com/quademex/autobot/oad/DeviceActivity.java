/*
 * Screen for a chosen Bluetooth device that starts GATT service discovery and offers a firmware
 * update. While resumed it listens for four OAD broadcast actions through a DeviceStatusReceiver.
 * On resume it requests service discovery once, but only when BluetoothLeOadService.h() returns a
 * GATT and e() on the service instance returns 0. findOadServices picks two services out of
 * gattServices by UUID, and startFwUpdate opens FwUpdateActivity under request code 1 only if the
 * first of them was found.
 */
package com.quademex.autobot.oad;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.vagoapp.autobot.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceActivity extends ViewPagerActivity {
	
	private static String TAG = "DeviceActivity";
	BluetoothLeOadService oadService = null;
	private BluetoothDevice device = null;
	private BluetoothGatt gatt = null;
	List<BluetoothGattService> gattServices = null;
	private boolean discoveryStarted = false;
	private boolean receiverRegistered = false;
	private BluetoothGattService oadService2 = null;
	private BluetoothGattService connService = null;

	/**
	 * Sets layoutResId and tabCount, which are inherited from ViewPagerActivity, before any
	 * lifecycle method runs.
	 */
	public DeviceActivity() {
        super();
        layoutResId = R.layout.fragment_pager;
        tabCount = R.id.pager;
    }
	
	private final BroadcastReceiver gattReceiver = new DeviceStatusReceiver(DeviceActivity.this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 显示进度条
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Android requires window features to be requested before content is added, which is why
		// that request comes ahead of this call.
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		oadService = BluetoothLeOadService.i();
		device = (BluetoothDevice) intent.getParcelableExtra("EXTRA_DEVICE");
		gattServices = new ArrayList<BluetoothGattService>();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Finishes FwUpdateActivity if it is still open, because it was started with request code
		// 1.
		finishActivity(1);
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		// The flag keeps registerReceiver and unregisterReceiver paired across repeated resume and
		// pause calls.
		if (!receiverRegistered) {
			registerReceiver(gattReceiver, createIntentFilter());
			receiverRegistered = true;
		}
		gatt = BluetoothLeOadService.h();
		// discoveryStarted limits discovery to one start per activity instance; if
		// discoverServices returns false, the flag stays false and the next onResume tries again.
		if (!discoveryStarted && gatt != null && oadService.e() == 0 && gatt.discoverServices()) {
			Log.i(TAG, "START SERVICE DISCOVERY");
			discoveryStarted = true;
			gattServices.clear();
		}
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		if (receiverRegistered) {
			unregisterReceiver(gattReceiver);
			receiverRegistered = false;
		}
	}

	private static IntentFilter createIntentFilter() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.quademex.autobot.oad.ACTION_GATT_SERVICES_DISCOVERED");
		filter.addAction("com.quademex.autobot.oad.ACTION_DATA_NOTIFY");
		filter.addAction("com.quademex.autobot.oad.ACTION_DATA_WRITE");
		filter.addAction("com.quademex.autobot.oad.ACTION_DATA_READ");
		return filter;
	}

	final void startFwUpdate() {
		// oadService2 is set only by findOadServices, so that method must have run against the
		// discovered services before this one.
		if (oadService2 != null) {
			Toast.makeText(this, "OAD service available", Toast.LENGTH_LONG).show();
			final Intent i = new Intent(this, FwUpdateActivity.class);
			startActivityForResult(i, 1);
		} else {
			Toast.makeText(this, "OAD service not available on this device", Toast.LENGTH_LONG).show();
		}
	}

	final void findOadServices() {
		oadService2 = null;
		connService = null;
		int i = 0;
		// The loop stops as soon as both services are found. If a UUID is absent, its field stays
		// null after the whole list is scanned, and an empty list leaves both fields null.
		while (i < gattServices.size() && (oadService2 == null || connService == null)) {
			BluetoothGattService service = gattServices.get(i);
			if (service.getUuid().equals(UUID.fromString("F000FFC0-0451-4000-B000-000000000000"))) {
				oadService2 = service;
			} if (service.getUuid().equals(UUID.fromString("F000CCC0-0451-4000-B000-000000000000"))) {
				connService = service;
			}
			i++;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the child started with code 1 shows the dialog; cancelled or other
		// results are ignored, and setCancelable(false) means the dialog can only be closed
		// through its button.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this, 3);
			dialog.setCancelable(false);
			dialog.setIconAttribute(android.R.attr.alertDialogIcon);
			dialog.setTitle(R.string.after_upgrade_alert).setPositiveButton(R.string.dailog_sure, new FinishDeviceActivityListener(this)).create().show();
		}
	}

}
