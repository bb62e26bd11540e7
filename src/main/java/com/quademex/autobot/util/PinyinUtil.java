/*
 * toPinyin maps each char on its own through initial. initial encodes the char as GB2312 and looks
 * the two-byte code up in the ascending STARTS table. INITIALS[i] covers codes from STARTS[i] up
 * to, but not including, STARTS[i + 1].
 */
package com.quademex.autobot.util;

import java.nio.charset.Charset;

/**
 * Turns Chinese text into its pinyin initials (other text passes through), for index letters.
 * The common characters of GB2312 (its first level) are stored in pinyin order, so the range a
 * character's code falls in gives its initial; the rarer ones are kept as they are.
 */
public class PinyinUtil {
	/**
	 * Created lazily, under the class lock, by getInstance.
	 */
	private static PinyinUtil instance;

	/** First GB2312 code of each initial, in order; the last entry ends the first level. */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	/**
	 * 23 letters against 24 starts, so STARTS[i + 1] is always in range.
	 */
	private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	private final Charset gb2312 = Charset.forName("GB2312");

	private PinyinUtil() {
	}

	public static synchronized PinyinUtil getInstance() {
		if (instance == null) {
			instance = new PinyinUtil();
		}
		return instance;
	}

	/**
	 * text must not be null; the result has the same length as the input.
	 */
	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			sb.append(initial(text.charAt(i)));
		}
		return sb.toString();
	}

	private char initial(char c) {
		// ASCII passes unchanged, so digits and Latin letters keep their case.
		if (c < 0x80) {
			return c;
		}
		byte[] b = String.valueOf(c).getBytes(gb2312);
		// A char that GB2312 cannot encode as two bytes is returned as it is.
		if (b.length != 2) {
			return c;
		}
		int code = (b[0] & 0xFF) << 8 | (b[1] & 0xFF);
		for (int i = 0; i < INITIALS.length; i++) {
			if (code >= STARTS[i] && code < STARTS[i + 1]) {
				// Initials come out in lower case: a code from STARTS[1] up to STARTS[2] gives
				// 'b'.
				return Character.toLowerCase(INITIALS[i]);
			}
		}
		// Codes below the first start, or from the last start on, stay unchanged.
		return c;
	}
}
