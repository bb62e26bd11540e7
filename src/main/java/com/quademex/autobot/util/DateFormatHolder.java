/*
 * SimpleDateFormat keeps mutable state, so each thread gets its own instance, created on that
 * thread's first get.
 */
package com.quademex.autobot.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * Per-thread yyyy-MM-dd format.
 */
class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {

	@SuppressLint("SimpleDateFormat")
	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
