/*
 * Opens the photo player for a trip entry: on click it collects each PhotoItem's URL into a string
 * list, passes it as the "picList" extra, and starts the activity through the owning adapter's
 * context.
 */
package com.quademex.autobot.adapter;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.bean.PhotoItem;
import com.quademex.autobot.view.camera.CameraPhotoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程条目-查看照片事件监听器。
 * 
 */
class PhotoClickListener implements View.OnClickListener {
	private final List				photos;
	final TrackItemAdapter			owner;

	PhotoClickListener(TrackItemAdapter owner, List photos) {
		this.owner = owner;
		this.photos = photos;
	}

	@Override
	public void onClick(View v) {
		Intent toCameraPhotoPlayer = new Intent(owner.context, CameraPhotoPlayerActivity.class);
		ArrayList<String> picList = new ArrayList<String>();
		for (int i = 0; i < photos.size(); i++) {
			picList.add(((PhotoItem) photos.get(i)).getUrl());
		}
		// NEW_TASK lets startActivity run from a context that is not an Activity.
		toCameraPhotoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		toCameraPhotoPlayer.putStringArrayListExtra("picList", picList);
		owner.context.startActivity(toCameraPhotoPlayer);

	}

}
