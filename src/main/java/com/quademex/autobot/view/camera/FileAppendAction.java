/*
 * For every emitted file, appends it to CameraVideoListActivity's files and tells the list
 * adapter, hiding the progress bar once it is visible. While phoneMode is set, emitted files are
 * dropped.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

import rx.functions.Action1;

class FileAppendAction implements Action1<FileInfo> {
    final CameraVideoListActivity activity;

    FileAppendAction(CameraVideoListActivity camerVideoListActivity) {
    	activity = camerVideoListActivity;
    }

    @Override
    public void call(FileInfo fileInfo) {
        addFileToList(fileInfo);
    }

    public void addFileToList(FileInfo fileInfo) {
        if (!CameraVideoListActivity.phoneMode) {
            if (activity.mProgressBar.getVisibility() == View.VISIBLE) {
            	activity.mProgressBar.setVisibility(View.GONE);
            }
            activity.files.add(fileInfo);
            activity.mListView.getAdapter().notifyDataSetChanged();
        }
    }
}
