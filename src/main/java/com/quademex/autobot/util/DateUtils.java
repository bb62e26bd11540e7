/*
 * Date helpers that all work in the device's default time zone, each building a fresh
 * SimpleDateFormat on every call rather than sharing one. The parsing helpers return 0 on any
 * failure, and the field getters pull one field by formatting a timestamp and reading the digits
 * back.
 */
package com.quademex.autobot.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Counts calendar days by truncating both dates to local midnight and dividing the millisecond
	 * gap by 86400000; for example, 23:00 on one day to 01:00 the next gives 1, and a late date
	 * before the early one gives a negative count.
	 */
	public static int daysBetween(Date early, Date late) {

        java.util.Calendar calst = java.util.Calendar.getInstance();
        java.util.Calendar caled = java.util.Calendar.getInstance();
        calst.setTime(early);
        caled.setTime(late);
 //设置时间为0时
        calst.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calst.set(java.util.Calendar.MINUTE, 0);
        calst.set(java.util.Calendar.SECOND, 0);
        calst.set(java.util.Calendar.MILLISECOND, 0);
        caled.set(java.util.Calendar.HOUR_OF_DAY, 0);
        caled.set(java.util.Calendar.MINUTE, 0);
        caled.set(java.util.Calendar.SECOND, 0);
        caled.set(java.util.Calendar.MILLISECOND, 0);
 //得到两个日期相差的天数
        int days = (int) ((caled.getTime().getTime() - calst.getTime().getTime()) / 86400000L);

        return days;
    }

		/**
		 * Reads "yyyy-MM-dd HH:mm:ss" in local time and returns epoch milliseconds, or 0 when the
		 * text is null or doesn't match; parseDate does the same with a caller's pattern.
		 */
		public static long parseDateTime(String str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINESE);
        long value = 0;
        try {
            value = sdf.parse(str).getTime();
        } catch (Exception e) {}
        return value;
    }

    public static long parseDate(String str, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format,
				Locale.CHINESE);
        long value = 0;
        try {
            value = sdf.parse(str).getTime();
        } catch (Exception e) {}
        return value;
    }

    /**
     * The "00:00:00" in the pattern has no pattern letters, so formatting writes it literally;
     * parsing that text back yields local midnight of the timestamp's day, or null if parsing
     * fails.
     */
    public static Date getDayStart(long timestamp){
    	SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd 00:00:00", Locale.CHINESE);
    	String format = ft.format(new Date(timestamp));
    	Date date = null;
		try {
			date = ft.parse(format);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return date;
    }

    public static String formatDate(Date date, String format){
    	SimpleDateFormat ft = new SimpleDateFormat (format, Locale.CHINESE);
    	return ft.format(date);
    }

    /**
     * Always two digits, for example "05".
     */
    public static String getDayOfMonth(long timestamp){
    	Date date = new Date(timestamp);
    	SimpleDateFormat ft = new SimpleDateFormat ("dd");
    	return ft.format(date);
    }

    public static int getYear(long timestamp){
    	Date date = new Date(timestamp);
    	SimpleDateFormat ft = new SimpleDateFormat ("yyyy");
    	return Integer.parseInt(ft.format(date));
    }

    public static int getMonth(long timestamp){
    	Date date = new Date(timestamp);
    	SimpleDateFormat ft = new SimpleDateFormat ("MM");
    	return Integer.parseInt(ft.format(date));
    }

    public static String getChineseMonth(long timestamp){
    	Date date = new Date(timestamp);
    	SimpleDateFormat ft = new SimpleDateFormat ("MM");
    	String str = "";
    	switch (Integer.parseInt(ft.format(date))) {
		case 1:
			str =  "一月";
			break;
		case 2:
			str =  "二月";
			break;
		case 3:
			str =  "三月";
			break;
		case 4:
			str =  "四月";
			break;
		case 5:
			str =  "五月";
			break;
		case 6:
			str =  "六月";
			break;
		case 7:
			str =  "七月";
			break;
		case 8:
			str =  "八月";
			break;
		case 9:
			str =  "九月";
			break;
		case 10:
			str =  "十月";
			break;
		case 11:
			str =  "十一月";
			break;
		case 12:
			str =  "十二月";
			break;

		default:
			break;
		}
    	return str;
    }

}
