package com.quademex.autobot.util;

public class ByteUtils {
	public static byte lowByte(short s) {
		return (byte) (s & 0xff);
	}

	public static byte highByte(short s) {
		return (byte) (s >> 8);
	}

	public static short toShort(byte high, byte low) {
		int hi = high << 8;
		int lo = low & 0xff;
		return (short) (hi + lo);
	}
}
