/*
 * Bound service that returns a new OpenUdidBinder over this service's preferences on each bind.
 */
package com.quademex.autobot.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class OpenUDID_service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
	return new OpenUdidBinder(this);
    }

}
