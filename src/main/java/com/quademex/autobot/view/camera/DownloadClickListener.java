/*
 * Forwards debounced clicks on the download control to CameraVideoListActivity.onDownloadClick,
 * passing the clicked view along. The Butter Knife base class drops repeat clicks that arrive
 * before it re-enables itself.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DownloadClickListener extends DebouncingOnClickListener {
    final CameraVideoListActivity$$ViewBinder binder;
    private final CameraVideoListActivity activity;

    DownloadClickListener(CameraVideoListActivity$$ViewBinder viewBinderCameraVideoListActivity, CameraVideoListActivity camerVideoListActivity) {
    	binder = viewBinderCameraVideoListActivity;
    	activity = camerVideoListActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onDownloadClick(view);
    }
}
