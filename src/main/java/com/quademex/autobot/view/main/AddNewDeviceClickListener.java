/*
 * Routes a debounced tap on the add-new-device view to QuickSetFragment.onClickAddNewDevice,
 * ignoring the clicked view; the binder reference is kept alongside the target fragment.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddNewDeviceClickListener extends DebouncingOnClickListener {
    private final QuickSetFragment target;
    final QuickSetFragment$$ViewBinder binder;

    AddNewDeviceClickListener(QuickSetFragment$$ViewBinder viewBinder, QuickSetFragment fragment)
    {
        super();
        binder = viewBinder;
        target = fragment;
    }

    public void doClick(View view)
    {
        target.onClickAddNewDevice();
    }
}
