/*
 * Starts MusicListActivity for the tapped grid cell and passes the album's id as the albumId
 * extra.
 */
package com.quademex.autobot.view.radio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an album opens its track list.
 */
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final SubCategoryActivity activity;

	AlbumItemClickListener(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, MusicListActivity.class);
		// position indexes albumRadios directly, so that list must be the one the grid adapter
		// shows.
		intent.putExtra("albumId", activity.albumRadios.get(position).id);
		activity.startActivity(intent);
	}
}
