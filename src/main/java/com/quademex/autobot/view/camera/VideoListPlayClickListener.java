/*
 * Plays a video from the list. In phone mode the URL is the camera movie folder plus the file
 * name. Otherwise Camera builds it from the file's camera path, but only while the download
 * service is idle; during a download an alert says playback is unavailable instead. Both paths
 * open VideoActivity with false.
 */
package com.quademex.autobot.view.camera;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.camera.Camera;

class VideoListPlayClickListener implements View.OnClickListener {
    final VideoListViewHolder holder;

    VideoListPlayClickListener(VideoListViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		String url;
		if (CameraVideoListActivity.phoneMode) {
			url = AppConfig.cameraMovieDir + ((FileInfo) holder.getItem()).file.getName();
			VideoActivity.openVideo(holder.getContext(), false, url);
		} else {
			// downloadFileService is static on the holder, so every row checks the same service.
			if (VideoListViewHolder.downloadFileService.isDownloading()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(holder.getContext());
				builder.setMessage(R.string.camera_prompt_playback_mode_unavailable);
				builder.setPositiveButton(R.string.sure, new PlaybackDialogClickListener(this));
				builder.show();
			} else {
				url = Camera.buildFileUrl(((FileInfo) holder.getItem()).file.getPath());
				VideoActivity.openVideo(holder.getContext(), false, url);
			}
		}
	}
}
