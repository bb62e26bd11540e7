/*
 * Callback contract that is told when a data update begins and ends, receives dog information and
 * supplies the current navigation position.
 */
package com.teldetec.edog.listener;

import com.teldetec.edog.bean.DogInfo;
import com.teldetec.edog.bean.NavPositionInfo;

public interface DevListener {
	public void onBeginUpdateData();
	public void onFinishUpdateData();
	public void onReceiveDogInfo(DogInfo info);
	public NavPositionInfo onGetLocationInfo();
}
