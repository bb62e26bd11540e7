package com.quademex.autobot.util;

import android.icu.text.Transliterator;

/**
 * Turns Chinese text into toneless pinyin (other text passes through), for index letters.
 */
public class PinyinUtil {
	private static PinyinUtil instance;
	private final Transliterator transliterator;

	private PinyinUtil() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
	}

	public static synchronized PinyinUtil getInstance() {
		if (instance == null) {
			instance = new PinyinUtil();
		}
		return instance;
	}

	public String toPinyin(String text) {
		return transliterator.transliterate(text);
	}
}
