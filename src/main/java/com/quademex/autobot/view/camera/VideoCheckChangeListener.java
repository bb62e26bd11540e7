/*
 * Check box listener for a video list row. It copies the new checked state into the FileInfo item
 * bound to its view holder.
 */
package com.quademex.autobot.view.camera;

import android.widget.CompoundButton;

class VideoCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final VideoListViewHolder holder;

	VideoCheckChangeListener(VideoListViewHolder videolistviewholder) {
		holder = videolistviewholder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((FileInfo) holder.getItem()).isChecked = isChecked;
	}
}
