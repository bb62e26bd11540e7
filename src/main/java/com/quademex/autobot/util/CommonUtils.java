/*
 * Static helpers for parsing and formatting dates, validating strings and converting numbers. The
 * shared date formats come from per-thread holders, so threads never share one SimpleDateFormat
 * instance. The parse and number helpers swallow their exceptions and return null, zero or a
 * caller-supplied default, so callers check the result instead of catching.
 */
package com.quademex.autobot.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.vagoapp.autobot.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class CommonUtils {

	private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new DateTimeFormatHolder();
	private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatHolder();
	/**
	 * Two-digit year plus time-zone text, read only by parseZonedDateTime.
	 */
	private static final ThreadLocal<SimpleDateFormat> zonedDateTimeFormat = new ZonedDateTimeFormatHolder();
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/**
	 * Returns null when the text doesn't start with a yyyy-MM-dd HH:mm:ss value; DateFormat.parse
	 * ignores trailing text after a match.
	 */
	public static Date parseDateTime(String text) {
		try {
			return dateTimeFormat.get().parse(text);
		} catch (java.text.ParseException e) {
		}
		return null;
	}

	public static Date parseZonedDateTime(String text) {
		try {
			return zonedDateTimeFormat.get().parse(text);
		} catch (java.text.ParseException e) {
		}
		return null;
	}

	/**
	 * Only space, tab, carriage return and newline count as blank; any other character, including
	 * other Unicode whitespace, makes the text non-blank.
	 */
	public static boolean isBlank(String text) {
		if (text == null || "".equals(text)) {
			return true;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	public static boolean isEmail(String text) {
		if (text == null || text.trim().length() == 0)
			return false;
		return EMAIL_PATTERN.matcher(text).matches();
	}

	/**
	 * Every exception is caught, so null, "12a" and values beyond int range all return
	 * defaultValue.
	 */
	public static int parseIntOrDefault(String text, int defaultValue) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	/**
	 * Goes through toString, so Integer 5 and the string "5" both give 5, while Double 5.0 gives
	 * "5.0", which fails to parse and returns 0.
	 */
	public static int toInt(Object object) {
		if (object != null) {
			return parseIntOrDefault(object.toString(), 0);
		}
		return 0;
	}

	/**
	 * Null or unparseable text returns 0, which cannot be told apart from a parsed zero.
	 */
	public static long parseLongOrZero(String text) {
		long result = 0;
		try {
			result = Long.parseLong(text);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Formats in the device's default time zone; if formatting throws, the empty result string is
	 * returned.
	 */
	public static String formatDateTime(long timestamp) {
		String result = "";
		try {
			Date date = new Date(timestamp);
			result = dateTimeFormat.get().format(date);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 毫秒数  转<br/>
	 * format:"yyyy-MM-dd HH:mm:ss"   <br/>
	 * 1970年1月1日   零点
	 */
	public static String formatMillis(long date, String format) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(date);
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String str = formatter.format(calendar.getTime());
		// When the formatted text equals that fixed epoch instant as shown in a UTC+8 zone, the
		// current time is formatted instead, so a zero timestamp is displayed as now.
		if("1970-01-01 08:00:00".equals(str)){
			str=formatter.format(new Date(System.currentTimeMillis()));
		}
		return str;
	}
	
	/**
	 * 秒数  转 <br/>
	 * format:"yyyy-MM-dd HH:mm:ss"   <br/>
	 * 1970年1月1日   零点
	 */
	public static String formatSeconds(int date, String format) {

		// Multiplying by 1000L widens to long before the product, so 1,500,000,000 seconds becomes
		// 1,500,000,000,000 ms instead of overflowing int.
		long millis = date * 1000L;
		Date date1 = new Date(millis);

		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// format accepts the long millis as a Number; the same epoch-string check as in
		// formatMillis follows.
		String str = formatter.format(date1.getTime());
		if("1970-01-01 08:00:00".equals(str)){
			str=formatter.format(new Date(System.currentTimeMillis()));
		}
		return str;
	}

	 
	public static String getAmPm(long timestamp) {
		 
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		// Hours 0 to 11 in the default zone give the first label, 12 to 23 the second.
		return calendar.get(Calendar.HOUR_OF_DAY) < 12 ? "上午" : "下午";
	}

	/**
	 * If parsing fails the calendar keeps the current time, so today's weekday name is returned.
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which the chain below follows.
	 */
	public static String getWeekdayName(String dateTime, Context context) {
		String a = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(simpleDateFormat.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
			a = context.getString(R.string.sunday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
			a = context.getString(R.string.monday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
			a = context.getString(R.string.tuesday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
			a = context.getString(R.string.wednesday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
			a = context.getString(R.string.thursday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
			a = context.getString(R.string.friday);
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
			a = context.getString(R.string.saturday);
		}
		return a;
	}
	/**
	 * Same lookup as getWeekdayName, but returns one Chinese character per weekday and needs no
	 * string resources.
	 */
	public static String getChineseWeekday(String dateTime) {
		String a = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(simpleDateFormat.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
			a = "日";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
			a = "一";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
			a = "二";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
			a = "三";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
			a = "四";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
			a = "五";
		}
		if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
			a = "六";
		}
		return a;
	}
	

	/**
	 * Each pair of hex digits becomes one byte, high nibble first, e.g. "0aFF" gives {0x0A, (byte)
	 * 0xFF}; the length must be even, since an odd length makes the last charAt(i + 1) throw.
	 */
	public static byte[] hexToBytes(String hexString) {

		int len = hexString.length();
		byte[] bArray = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			bArray[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
					.digit(hexString.charAt(i + 1), 16));
		}
		return bArray;
	}

	public static boolean isNumeric(String str) {
		// Accepts an optional leading sign followed by any run of digits and dots, e.g. "-12.5"
		// matches and "1e3" does not; the pattern is compiled on every call.
		Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
		return pattern.matcher(str).matches();
	}

}
