/*
 * Two constants, normal and disconnec, with ordinals 0 and 1.
 */
package com.quademex.adas.constant;

// 攝像头状态
public enum Parameter$CameraStatus {
	normal, disconnec
}
