/*
 * Splits shorts into bytes, joins two bytes back into a short, and prints byte arrays as uppercase
 * hex.
 */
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
		// Masked so a negative low byte adds 0..255: high 0x12 and low 0xAB give 0x1200 + 0xAB =
		// 0x12AB.
		int lo = low & 0xff;
		return (short) (hi + lo);
	}

	/**
	 * The bytes as hex digits, two per byte, e.g. {0x01, 0xAB} gives "01AB".
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
