/*
 * EasyAdapter binds one TrackInfo per row. From the track's playing flag, the row selects the
 * title and shows the bar. The bar's value is set elsewhere, by MusicProgressBindRunnable, which
 * finds the bar by the same id.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vagoapp.autobot.R;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * One song of the drive screen's music list; the playing song shows its progress bar.
 */
@LayoutId(R.layout.item_drive_music)
public class MusicItemViewHolder extends ItemViewHolder<TrackInfo> {

	@ViewId(R.id.tv_music_title)
	TextView titleText;
	@ViewId(R.id.tv_music_artist)
	TextView artistText;
	@ViewId(R.id.pb_music_progress)
	ProgressBar progressBar;

	public MusicItemViewHolder(View view) {
		super(view);
	}

	@Override
	public void onSetValues(TrackInfo track, PositionInfo positionInfo) {
		titleText.setText(track.getTitle());
		artistText.setText(track.getArtist());
		titleText.setSelected(track.getPlaying());
		// INVISIBLE rather than GONE, so a row keeps the same height whether or not its bar shows.
		progressBar.setVisibility(track.getPlaying() ? View.VISIBLE : View.INVISIBLE);
	}
}
