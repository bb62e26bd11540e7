/*
 * Four system modes; normal is ordinal 0 and shutdownprotect is ordinal 3.
 */
package com.quademex.adas.constant;

public enum Parameter$SystemMode {
    normal, userkey, vehiclestop, shutdownprotect
}
