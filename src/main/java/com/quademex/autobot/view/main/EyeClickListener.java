/*
 * Routes one debounced tap to two QuickSetFragment handlers in turn, so a single click on this
 * view drives both the eye action and the eye device selection.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EyeClickListener extends DebouncingOnClickListener {
    private final QuickSetFragment target;
    final QuickSetFragment$$ViewBinder binder;

    EyeClickListener(QuickSetFragment$$ViewBinder viewBinder, QuickSetFragment fragment)
    {
        super();
        binder = viewBinder;
        target = fragment;
    }

    public void doClick(View view)
    {
        // onClickEye runs before onClickDeviceEye on every tap, so anything the second call relies
        // on from the first keeps that order.
        target.onClickEye();
        target.onClickDeviceEye();
    }
}
