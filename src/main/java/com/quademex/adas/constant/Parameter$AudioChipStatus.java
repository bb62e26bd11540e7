/*
 * Two constants, normal and error; normal has ordinal 0.
 */
package com.quademex.adas.constant;

// 声卡状态
public enum Parameter$AudioChipStatus {
	normal, error
}
