/*
 * Six SD card states, with normal first and formatting last by ordinal.
 */
package com.quademex.adas.constant;

public enum Parameter$SDCardStatus {
    normal, not_insert, format_error, space_too_small, write_failed, formatting
}
