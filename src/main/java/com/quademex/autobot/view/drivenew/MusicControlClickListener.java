/*
 * Butter Knife click listener that forwards clicks on the music control to
 * MusicFragment.OnclickControl. The debouncing base class filters rapid repeat clicks before
 * doClick is called.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MusicControlClickListener extends DebouncingOnClickListener {
    final MusicFragment$$ViewBinder binder;
    private final MusicFragment fragment;

    MusicControlClickListener(MusicFragment$$ViewBinder binder, MusicFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.OnclickControl();
    }
}
