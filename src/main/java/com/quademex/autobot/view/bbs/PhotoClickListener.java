/*
 * The picker runs as a separate activity. Its result comes back to the activity given here under
 * request code 1, which onActivityResult must match.
 */
package com.quademex.autobot.view.bbs;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the gallery to pick the trip's cover image; MakeTravelActivity.onActivityResult reads the
 * picked image's file path.
 */
class PhotoClickListener implements View.OnClickListener {
	final MakeTravelActivity activity;

	PhotoClickListener(MakeTravelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Picks from shared external image storage.
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(pick, 1);
	}
}
