/*
 * Once a second while NetworkBiz.bDogRunning is set, reads the current location from EDogBiz. When
 * its status is 5 (position fixed), it posts a GPS job to the network thread through
 * NetworkBiz.dogDealGps. Any exception is logged and the loop goes on.
 */
package com.teldetec.edog.network;

import android.util.Log;

import com.teldetec.edog.EDogBiz;
import com.teldetec.edog.bean.NavPositionInfo;

class DogTimerTask extends Thread {
    final NetworkBiz networkBiz;
    
    DogTimerTask(NetworkBiz networkbiz) {
        super();
        networkBiz = networkbiz;
    }
    
    /*
     * Timer Task thread
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        while(NetworkBiz.bDogRunning) {
            try {
                Thread.sleep(1000);
                NavPositionInfo locationinfo = EDogBiz.getInstance().onGetLocationInfo();
                if (locationinfo.status == 5) {
                    NetworkBiz.dogDealGps();
                }
            } catch (Exception e) {
                Log.e("EDog", e.toString());
            }
        }
    }
}
