/*
 * Binds FwUpdateActivity to the OAD service. On connection it stores the service and marks the
 * activity bound, and on disconnection it clears both.
 */
package com.quademex.autobot.oad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class OadServiceConnection implements ServiceConnection
{
	final FwUpdateActivity activity;

    OadServiceConnection(FwUpdateActivity fwUpdateActivity)
    {
        activity = fwUpdateActivity;
    }

    public void onServiceDisconnected(ComponentName componentname)
    {
        activity.oadServiceConnection = null;
        activity.bound = false;
    }

    public void onServiceConnected(ComponentName name, IBinder service)
    {
        Log.i(FwUpdateActivity.TAG, "bind to oad service ");
        activity.bound = true;
        activity.oadServiceConnection = ((OadBinder)service).getService();
        // prepareUpgrade runs now only if getOadService already returns a service; otherwise
        // FwUpdateStatusReceiver calls it when the discovery broadcast arrives.
        if (activity.oadServiceConnection.getOadService() != null)
        	activity.prepareUpgrade();
    }
}
