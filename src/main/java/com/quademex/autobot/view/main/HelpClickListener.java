/*
 * Routes a debounced tap on the help control of DeviceInfoActivity to its onClickHelp; the clicked
 * view is ignored and the binder reference is only stored.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class HelpClickListener extends DebouncingOnClickListener {
    private final DeviceInfoActivity target;
    final DeviceInfoActivity$$ViewBinder binder;

    HelpClickListener(DeviceInfoActivity$$ViewBinder viewBinder, DeviceInfoActivity deviceInfoActivity)
    {
        super();
        binder = viewBinder;
        target = deviceInfoActivity;
    }

    public void doClick(View view)
    {
        target.onClickHelp();
    }
}
