/*
 * Binder handed to local clients so they can reach the BluetoothLeOadService object directly;
 * OadServiceConnection casts to this type.
 */
package com.quademex.autobot.oad;

import android.os.Binder;

public class OadBinder extends Binder
{
    final BluetoothLeOadService service;

    public OadBinder(BluetoothLeOadService s)
    {
        service = s;
    }

    public BluetoothLeOadService getService()
    {
        return service;
    }
}
