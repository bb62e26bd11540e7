/*
 * Replaces the shared Camera.notificationThread with a freshly started NotificationListener each
 * time it is invoked, ignoring the value passed in.
 */
package com.quademex.camera;

import rx.functions.Action1;

class ListenerReset implements Action1<Object>{

    @Override
    public void call(Object obj) {
        System.out.println("resetNotifyListner");
        Camera.notificationThread = new NotificationListener();
        Camera.notificationThread.start();
    }

}
