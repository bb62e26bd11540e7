/*
 * Two-valued switch; OFF has ordinal 0 and ON has ordinal 1.
 */
package com.quademex.adas.constant;

public enum Parameter$Switch {
    OFF, ON
}
