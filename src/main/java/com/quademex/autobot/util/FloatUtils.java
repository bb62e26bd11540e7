/*
 * Parses floats without throwing, returning 0 on null or malformed text, and boxes then unboxes a
 * float unchanged.
 */
package com.quademex.autobot.util;

public class FloatUtils {
	public static float parseFloatSafe(String str){
		float value = 0;
		try {
			value = Float.valueOf(str);
		} catch (Exception e) {}
		return value;
	}

	public static float boxFloat(float f){
		return Float.valueOf(f);
	}

	public static float parseFloatOrZero(String str){
		float value = 0;
		try {
			value = Float.parseFloat(str);
		} catch (Exception e) {}
		return value;
	}
}
