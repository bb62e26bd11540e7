/*
 * Turns the Bluetooth stack's GATT callbacks into service state and into broadcasts whose actions
 * match those FwUpdateStatusReceiver and DeviceStatusReceiver handle. A connection triggers
 * service discovery, and discovery fills the service's gattServices, oadService and
 * connControlService fields. Characteristic events are forwarded through broadcastUpdate with
 * their status, and descriptor results clear the busy flag. A disconnect stops the service.
 */
package com.quademex.autobot.oad;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.UUID;

/**
 * Callback object for GATT related functions. This class receives callbacks from the Bluetooth
 * stack for connection changes, service discovery and reads, writes and notifications of
 * characteristics, and passes them on as broadcasts of the service.
 */
class OadGattCallback extends BluetoothGattCallback
{
    final BluetoothLeOadService service;

    OadGattCallback(BluetoothLeOadService oadService)
    {
        service = oadService;
    }

    /**
     * The peripheral connection state has changed.
     */
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {
        // Events that arrive before the service has stored its BluetoothGatt are only logged and
        // dropped, so no broadcast is sent for them.
        if (service.bluetoothGatt == null)
        {
            Log.e("BluetoothLeOadService", "mBluetoothGatt not created!");
        } else
        {
            final String deviceAddress = gatt.getDevice().getAddress();
            Log.d("BluetoothLeOadService", (new StringBuilder()).append("onConnectionStateChange (").append(deviceAddress).append(") ").append(newState).append(" status: ").append(status).toString());
            // A NullPointerException while handling the state is printed rather than thrown back
            // into the Bluetooth stack.
            try {
	            switch (newState)
	            {
			        case BluetoothProfile.STATE_DISCONNECTED:
			            Log.i("BluetoothLeOadService", "disconnected ");
			            service.sendBroadcast("com.quademex.autobot.oad.ACTION_GATT_DISCONNECTED", deviceAddress, status);
			            // The disconnect is broadcast first, then the service stops itself; every
			            // disconnect ends the service, whatever the status.
			            service.stopSelf();
			            break;
			        case BluetoothProfile.STATE_CONNECTED:
			            Log.i("BluetoothLeOadService", "connected ");
			            // Discovery is requested before the connected broadcast goes out; its
			            // result arrives later in onServicesDiscovered.
			            service.bluetoothGatt.discoverServices();
			            service.sendBroadcast("com.quademex.autobot.oad.ACTION_GATT_CONNECTED", deviceAddress, status);
			            break;
			        default:
			            Log.e("BluetoothLeOadService", (new StringBuilder()).append("New state not processed: ").append(newState).toString());
			            break;
	            }
            } catch(NullPointerException e) {
            	e.printStackTrace();
            }
        }
        return;
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        Log.i("BluetoothLeOadService", "on service discovered");
        BluetoothDevice bluetoothdevice = gatt.getDevice();
        // The list is reassigned on every discovery.
        service.gattServices = service.getSupportedGattServices();
        // stop searching once both the OAD and the connection control service are found
        for(int i=0; i<service.gattServices.size() && (service.oadService==null || service.connControlService ==null); i++){
        	BluetoothGattService gattService = service.gattServices.get(i);
        	Log.i("BluetoothLeOadService", "discovered service : " + gattService.getUuid().toString());
        	// The first UUID constant marks the service stored as oadService and the second the
        	// one stored as connControlService; a service matching neither is only logged.
        	if (gattService.getUuid().equals(UUID.fromString("F000FFC0-0451-4000-B000-000000000000"))) {
        		service.oadService = gattService;
        	}
        	if (gattService.getUuid().equals(UUID.fromString("F000CCC0-0451-4000-B000-000000000000"))) {
        		service.connControlService = gattService;
        		Log.i("BluetoothLeOadService", "connection control service found");
        	}
        }
        // The broadcast carries the raw discovery status, and DeviceStatusReceiver treats 0 as
        // success whether or not either service was found.
        service.sendBroadcast("com.quademex.autobot.oad.ACTION_GATT_SERVICES_DISCOVERED", bluetoothdevice.getAddress(), status);
        return;
    }

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        // Notifications have no status, so 0 is passed in its place.
        service.broadcastUpdate("com.quademex.autobot.oad.ACTION_DATA_NOTIFY", characteristic, 0);
        return;
    }

    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        service.broadcastUpdate("com.quademex.autobot.oad.ACTION_DATA_READ", characteristic, status);
        return;
    }

    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
    	Log.i("BluetoothLeOadService", "onCharacteristicWrite");
        service.broadcastUpdate("com.quademex.autobot.oad.ACTION_DATA_WRITE", characteristic, status);
    }

    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
        // Both descriptor callbacks clear busy whatever the status, so a failed descriptor
        // operation also releases it.
        service.busy = false;
        Log.i("BluetoothLeOadService", "onDescriptorRead");
    }

    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
    {
        service.busy = false;
        Log.i("BluetoothLeOadService", "onDescriptorWrite");
    }
}
