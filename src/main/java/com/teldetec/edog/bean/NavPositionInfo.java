/*
 * Holds a GPS position. EDogBiz.onCheckBoundary compares longitude and latitude with bounds in
 * millionths of a degree. The status values are 0, 4 and 5, as given below.
 */
package com.teldetec.edog.bean;

public class NavPositionInfo {

	 public static final int NAV_GS_NONE		=	0;		 // 没有搜到卫星,但是也没收到任何NMEA数据
	 public static final int NAV_GS_FIXING	=	4;		 // 已经搜到卫星，但是信号强度不够，还未定位
	 public static final int NAV_GS_FIXED	=	5;       //  卫星已定位
	
	 public int status;  //	gps status	
	 public int longitude;//	gps longitude	
	 public int latitude;//	gps latitude	
	 public float heading;//	gps direction	
	 public float speed;//	gps speed	
	 public float altitude;//  gps altitude
	 public int timestamp; //  gps timestamp. to measure the time elapsed after gps event is received

	 
	 public SUTCTime UTCTime;
	 
	 /**
	  * Starts with no satellite status, with every reading at zero and an empty UTC time.
	  */
	 public NavPositionInfo() {
		 status = NAV_GS_NONE;
		 longitude = 0;
		 latitude = 0;
		 heading = 0.0f;
		 speed = 0.0f;
		 altitude = 0.0f;
		 timestamp = 0;
		 
		 UTCTime = new SUTCTime();
	 }
	 
	 
}
