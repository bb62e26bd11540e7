/*
 * Routes a debounced tap on the 3G status view to QuickSetFragment.onClick3gStatus; the clicked
 * view is ignored and the binder reference is only stored.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ThreeGStatusClickListener extends DebouncingOnClickListener {
    private final QuickSetFragment target;
    final QuickSetFragment$$ViewBinder binder;

    ThreeGStatusClickListener(QuickSetFragment$$ViewBinder viewBinder, QuickSetFragment fragment)
    {
        super();
        binder = viewBinder;
        target = fragment;
    }

    public void doClick(View view)
    {
        target.onClick3gStatus();
    }
}
