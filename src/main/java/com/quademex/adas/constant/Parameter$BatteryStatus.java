/*
 * Three battery levels, ordered normal, low, too_low with ordinals 0 to 2.
 */
package com.quademex.adas.constant;

public enum Parameter$BatteryStatus {
    normal, low, too_low
}
