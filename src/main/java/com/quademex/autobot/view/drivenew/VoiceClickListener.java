/*
 * Butter Knife click listener that forwards voice-button clicks to MapFragment.onClickVoice. The
 * debouncing base class filters rapid repeat clicks.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VoiceClickListener extends DebouncingOnClickListener {
    final MapFragment$$ViewBinder binder;
    private final MapFragment fragment;

    VoiceClickListener(MapFragment$$ViewBinder binder, MapFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickVoice();
    }
}
