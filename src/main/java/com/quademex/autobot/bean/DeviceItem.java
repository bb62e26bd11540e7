/*
 * Everything except connected is fixed at construction: icon resource, title, name, switchable and
 * current. DeviceAdapter reads the icon, title, connected, switchable and current for each row; it
 * does not read name.
 */
package com.quademex.autobot.bean;

/**
 * One row of the device list: icon, display title, stored device name, whether it can be made
 * the current device, whether it is the current one, and whether it is connected now.
 */
public class DeviceItem {
	private final int iconRes;
	private final String title;
	private final String name;
	private final boolean switchable;
	private final boolean current;
	private boolean connected;

	public DeviceItem(int iconRes, String title, String name, boolean switchable, boolean current,
			boolean connected) {
		this.iconRes = iconRes;
		this.title = title;
		this.name = name;
		this.switchable = switchable;
		this.current = current;
		this.connected = connected;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public boolean isSwitchable() {
		return switchable;
	}

	public boolean isCurrent() {
		return current;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * connected is the only field that changes after construction; a row shows the new value once
	 * the adapter builds that row again.
	 */
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
}
