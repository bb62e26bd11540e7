/*
 * Controls settings of the whole device: mode, volume, mute, EQ mode and parameters, system time
 * and transfer mode, with listeners for global UI changes, hotplug and messages. sendCustomCommand
 * takes a mode, command, action and data; OnCustomCommandListener receives a command, two
 * arguments and data.
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.OnCustomCommandListener;
import com.actions.ibluz.manager.BluzManagerData.OnGlobalUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnHotplugChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnMessageListener;

/**
 * Settings that apply to the whole device.
 */
public interface IGlobalManager {
	void setTransferMode(int streamMode);

	void setSystemTime();

	void setMode(int modeIndex);

	void setVolume(int value);

	void switchMute();

	void setEQMode(int value);

	void setEQParam(int[] value);

	void setOnGlobalUIChangedListener(OnGlobalUIChangedListener listener);

	void setOnHotplugChangedListener(OnHotplugChangedListener listener);

	void setOnMessageListener(OnMessageListener listener);

	void sendCustomCommand(int mode, int command, int action, byte[] data);

	void setOnCustomCommandListener(OnCustomCommandListener listener);
}
