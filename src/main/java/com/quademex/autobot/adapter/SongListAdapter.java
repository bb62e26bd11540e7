/*
 * Lists music tracks as item_listview_music rows, showing each track's title and path. getView
 * reuses a recycled row only when it carries a SongViewHolder tag; otherwise it inflates a fresh
 * row and tags it.
 */
package com.quademex.autobot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.view.drivenew.TrackInfo;

import java.util.List;

public class SongListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private AppContext context;
	private List<TrackInfo> songs;

	public SongListAdapter(AppContext context, List<TrackInfo> tracks) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The list is held by reference, so later changes to it appear once the adapter is told to
		// refresh.
		this.songs = tracks;

	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SongViewHolder holder;

		// A recycled view without a tag cannot supply the holder, so it is treated like a missing
		// view.
		if (convertView == null || convertView.getTag() == null) {
			view = inflater.inflate(R.layout.item_listview_music, null);
			holder = new SongViewHolder();
			holder.musicName = (TextView) view.findViewById(R.id.tv_music_name);
			holder.peopleName = (TextView) view.findViewById(R.id.tv_people_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SongViewHolder) convertView.getTag();
		}

		TrackInfo track = songs.get(position);

		holder.musicName.setText(track.getTitle());
		holder.peopleName.setText(track.getPath());
		return view;
	}

}
