/*
 * Gives each thread its own SimpleDateFormat for a two-digit year, time and zone text, created on
 * that thread's first get.
 */
package com.quademex.autobot.util;

import java.text.SimpleDateFormat;

class ZonedDateTimeFormatHolder extends ThreadLocal<SimpleDateFormat> {

     

	protected SimpleDateFormat createFormat() {
		return new SimpleDateFormat("yy-MM-dd HH:mm:ss z");
	}

	@Override
	protected SimpleDateFormat initialValue() {
		return createFormat();
	}
}
