/*
 * Gives each thread its own yyyy-MM-dd HH:mm:ss SimpleDateFormat, which initialValue creates on
 * that thread's first get.
 */
package com.quademex.autobot.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

class DateTimeFormatHolder extends ThreadLocal<SimpleDateFormat> {

	 

	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	protected SimpleDateFormat initialValue() {
		return createFormat();
	}
}
