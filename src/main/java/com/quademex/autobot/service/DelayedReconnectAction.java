/*
 * Acts on a GATT disconnect once its delay ends: it asks the owner's service to handle the
 * disconnect only while the music service still reports a disconnected state.
 */
package com.quademex.autobot.service;

import android.bluetooth.BluetoothProfile;

import com.quademex.autobot.view.magic2.MagicMusicService;

import rx.functions.Action1;

class DelayedReconnectAction implements Action1<Object> {
    final PowerService2GattCallback owner;

    DelayedReconnectAction(PowerService2GattCallback powerService2GattCallback) {
        this.owner = powerService2GattCallback;
    }

    @Override
    public void call(Object o) {
        // Any other state, such as connected, skips the call, so a link that came back during the
        // delay is left alone.
        if (MagicMusicService.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            owner.service.onGattDisconnected();
        }
    }

}
