/*
 * Static, stateless helpers. The byte converters put the high byte first so frames match network
 * order, and get64UUID writes one preference the first time it runs without an Android id.
 */
package com.teldetec.edog.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Byte-order helpers (network order, big-endian) for the e-dog frames, the device id and the
 * query-string parser of the alert data replies.
 */
public class GlobalTools {

	/** The low 16 bits of value as two bytes, high byte first. */
	public static byte[] unsignedShortToByte2(int value) {
		byte[] bytes = new byte[2];
		// Bits above 16 are dropped: 0x12345 becomes 0x23 0x45.
		bytes[0] = (byte) ((value >> 8) & 0xFF);
		bytes[1] = (byte) (value & 0xFF);
		return bytes;
	}

	/** Two bytes from offset, high byte first, as 0..65535. */
	public static int byte2ToUnsignedShort(byte[] bytes, int offset) {
		// Masking with 0xFF undoes Java's signed bytes: 0xFF 0xFE reads as 65534, not as a
		// negative number.
		return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
	}

	/** value as four bytes, high byte first. */
	public static byte[] intToByte4(int value) {
		byte[] bytes = new byte[4];
		// Negative values keep their two's-complement bits: -1 gives four 0xFF bytes.
		bytes[0] = (byte) ((value >> 24) & 0xFF);
		bytes[1] = (byte) ((value >> 16) & 0xFF);
		bytes[2] = (byte) ((value >> 8) & 0xFF);
		bytes[3] = (byte) (value & 0xFF);
		return bytes;
	}

	/**
	 * The e-dog id of this device: 64 hex characters (CONFIG_DOGID_LENGTH), the SHA-256 of the
	 * Android id, or of a random id kept in the app's preferences when there is none.
	 */
	public static String get64UUID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			SharedPreferences sp = context.getSharedPreferences("edog", Context.MODE_PRIVATE);
			id = sp.getString("dog_id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// Stored so that later calls hash the same random id and return the same value.
				sp.edit().putString("dog_id", id).commit();
			}
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(id.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(64);
			for (byte b : digest) {
				// Two lowercase hex digits per byte: the 32 bytes of SHA-256 make the 64
				// characters.
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The key/value pairs of the query part of url ("...?df=NAME&s=SIZE", or "df=NAME&s=SIZE"
	 * alone).
	 */
	public static Map<String, String> getURLRequest(String url) {
		Map<String, String> map = new HashMap<String, String>();
		if (url == null) {
			return map;
		}
		String query = url.trim();
		int mark = query.indexOf('?');
		if (mark >= 0) {
			// Without a '?' the whole trimmed string is treated as the query.
			query = query.substring(mark + 1);
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 skips pairs with no '=' or with an empty key; a repeated key keeps its last
			// value, e.g. "s=1&s=2" gives s = 2.
			if (eq > 0) {
				map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		return map;
	}
}
