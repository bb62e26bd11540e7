/*
 * Turns Wi-Fi on through the shared Camera.wifiManager, ignoring the incoming code.
 */
package com.quademex.camera;

import rx.functions.Func1;

class WifiEnabler implements Func1<Integer, Void>{
    
    @Override
    public Void call(Integer code) {
        Camera.wifiManager.setWifiEnabled(true);
        return null;
    }
}
