/*
 * Four recording states: stopped, starting, start, stopping; ordinals 0 to 3.
 */
package com.quademex.adas.constant;

public enum Parameter$RecordStatsus {
    stopped, starting, start, stopping
}
