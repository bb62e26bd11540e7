/*
 * Two constants, normal and error; ordinals follow declaration order.
 */
package com.quademex.adas.constant;

// 陀螺仪状态
public enum Parameter$GSensorStatus {
	normal, error
}
