package com.quademex.autobot.view.drivenew;

/**
 * EventBus event: Bluetooth was switched off.
 */
public class BluetoothOffEvent {
}
