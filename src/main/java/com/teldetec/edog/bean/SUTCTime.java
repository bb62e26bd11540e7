/*
 * Holds UTC date and time fields, which start at zero. reset restores that state for reuse.
 */
package com.teldetec.edog.bean;

public class SUTCTime {
	public long year;
	public long mon;
	public long day;
	public long hour;
	public long min;
	public long sec;
	
	public SUTCTime() {
		year = 0;
		mon = 0;
		day = 0;
		hour = 0;
		min = 0;
		sec = 0;
	}
	
	public void reset() {
		year = 0;
		mon = 0;
		day = 0;
		hour = 0;
		min = 0;
		sec = 0;
	}
}
