/*
 * Enumerates four ADAS status constants; ordinals follow declaration order.
 */
package com.quademex.adas.constant;

public enum Parameter$ADASStatus {
	not_calibratted, not_init, running, calibrating
}
