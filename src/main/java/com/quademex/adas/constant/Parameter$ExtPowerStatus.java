/*
 * External power states access and not_access, with ordinals 0 and 1.
 */
package com.quademex.adas.constant;

public enum Parameter$ExtPowerStatus {
    access, not_access
}
