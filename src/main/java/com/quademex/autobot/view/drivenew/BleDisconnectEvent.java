package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: the MagicS unit is gone (its audio box disconnected); PowerService2 ends the BLE link.
 */
public class BleDisconnectEvent {
}
