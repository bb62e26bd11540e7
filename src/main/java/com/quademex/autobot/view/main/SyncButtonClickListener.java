/*
 * Sync button listener for DeviceInfoActivity that forwards to onClickSync. Because it extends
 * ButterKnife's DebouncingOnClickListener, a click that arrives right after another is dropped.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SyncButtonClickListener extends DebouncingOnClickListener
{
	final DeviceInfoActivity$$ViewBinder binder;
	private final DeviceInfoActivity activity;
	
	SyncButtonClickListener(DeviceInfoActivity$$ViewBinder binder, DeviceInfoActivity activity)
	{
		this.binder = binder;
		this.activity = activity;
	}
	
	public void doClick(View v)
	{
		this.activity.onClickSync();
	}
}
