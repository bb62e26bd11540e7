/*
 * Three GPS states, normal, disconnect and signal_error, with ordinals 0 to 2.
 */
package com.quademex.adas.constant;

public enum Parameter$GPSStatus {
    normal, disconnect, signal_error
}
