/*
 * Serializable holder for a user ID, start time, platform and device model, filled field by field
 * or all at once through the four-argument constructor.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

public class UploadDevice implements Serializable {

	private static final long serialVersionUID = 1L;
	public String uid ;// 用户ID
	public String starttime ;
	public String platform ;
	public String device ; // 手机型号
	
	public UploadDevice() {
		super();
	}

	public UploadDevice(String uid, String starttime, String platform,
			String device) {
		this.uid = uid;
		this.device = device;
		this.platform = platform;
		this.starttime = starttime;
	}

}
