/*
 * HDR states close, open and error, with ordinals 0, 1 and 2.
 */
package com.quademex.adas.constant;

public enum Parameter$HDRStatus {
	close, open, error
}
