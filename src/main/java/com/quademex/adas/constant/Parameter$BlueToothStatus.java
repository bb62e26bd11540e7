/*
 * Four Bluetooth states; ordinals run from close at 0 to error at 3.
 */
package com.quademex.adas.constant;

public enum Parameter$BlueToothStatus {
    close, open_silence, open_transmitting, error
}
