/*
 * Holds the fixed settings shared across the e-dog code: packet and identifier sizes, network
 * timing values, socket buffer sizes, and the names of the base data file and the update-file
 * folder and prefix.
 */
package com.teldetec.edog;

public class ConfigDefine {
	public static final int CONFIG_LOCATIONDATA_ITEMSIZE = 15;
	
	
	/*和数据包相关的配置项*/
	public static final int CONFIG_MAXPACK_SIZE = 4224;
	public static final int CONFIG_CUSTOMERID_LENGTH = 32;
	public static final int CONFIG_DOGID_LENGTH = 64;
	
	// the invoke interval of network packet receiving/sending thread
	public static final int NETWORK_STATUS_CHECK_INTERVAL = 15;
	public static final int HEART_TIMEROUT = 10;	// 10s
	public static final int HEART_DEAD_TIME = 3; 	// 3 times
	public static final int MAXSIZE_RECVBUF = 32768;
	public static final int MAXSIZE_SENDBUF = 512;
	public static final int CONFIG_CHECKUPDATE_TIME = 300;	// 5minutes 
	
	public static final int REQDATA_TIMES = 3;  // request data for 3 times
	
	public static final String CONFIG_ORIG_DATAFILE_NAME = "Camera05.bin";
	/**
	 * EDogBiz puts this folder under the xintudata directory on external storage. It finds update
	 * files in it by this prefix, and it strips the prefix and a four-character extension to
	 * recover the file's base name.
	 */
	public static final String CONFIG_ADD_FILE_PATH = "adddata";
	public static final String CONFIG_ADD_FILE_PREFIX = "dfile_";
}
