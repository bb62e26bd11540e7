/*
 * Shows each local Radio's title in a row, inflating item_radio_local only when no recycled row is
 * given.
 */
package com.quademex.autobot.view.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quademex.autobot.model.Radio;
import com.vagoapp.autobot.R;

import java.util.List;

/**
 * Rows of the local tab: the mp3 files of the radio folder, shown without the extension.
 */
class LocalListAdapter extends BaseAdapter {
	final Context context;
	/**
	 * The caller's list is read directly; changes to it show after notifyDataSetChanged.
	 */
	final List<Radio> radios;

	LocalListAdapter(Context context, List<Radio> radios) {
		this.context = context;
		this.radios = radios;
	}

	@Override
	public int getCount() {
		return radios.size();
	}

	@Override
	public Object getItem(int position) {
		return radios.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_local, parent, false);
		}
		String title = radios.get(position).title;
		// Strips a lowercase .mp3 suffix only, where 4 is the suffix length. For example, song.mp3
		// shows as song, while SONG.MP3 keeps its full name.
		if (title.endsWith(".mp3")) {
			title = title.substring(0, title.length() - 4);
		}
		((TextView) convertView.findViewById(R.id.tv_radio_title)).setText(title);
		return convertView;
	}
}
