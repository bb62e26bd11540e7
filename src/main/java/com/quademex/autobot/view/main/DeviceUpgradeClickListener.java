/*
 * Sends a tap on the device info screen's upgrade control to DeviceInfoActivity.onClickUpgrade. It
 * extends ButterKnife's debouncing listener, so rapid repeated taps are dropped.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeviceUpgradeClickListener extends DebouncingOnClickListener {
	final DeviceInfoActivity$$ViewBinder binder;
	private final DeviceInfoActivity target;

	DeviceUpgradeClickListener(DeviceInfoActivity$$ViewBinder binder, DeviceInfoActivity activity) {
		this.binder = binder;
		target = activity;
	}

	@Override
	public void doClick(View view) {
		target.onClickUpgrade();
	}
}
