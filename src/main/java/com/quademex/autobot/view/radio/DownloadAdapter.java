/*
 * Lists the shared downloadList, to which RadioListAdapter.startDownload adds each track it
 * starts. Each row shows the title and either a done label, a failed label or the current
 * percentage.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of the download tab: every track downloaded in this run, with its state.
 */
class DownloadAdapter extends BaseAdapter {
	/**
	 * Static and synchronized, because download threads and every adapter instance use the same
	 * list. Nothing here removes entries, so they stay for as long as the class is loaded.
	 */
	static final List<Radio> downloadList = Collections.synchronizedList(new ArrayList<Radio>());

	final Context context;

	DownloadAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return downloadList.size();
	}

	@Override
	public Object getItem(int position) {
		return downloadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_radio_download, parent, false);
		}
		Radio radio = downloadList.get(position);
		((TextView) convertView.findViewById(R.id.tv_radio_title)).setText(radio.title);
		TextView stateText = (TextView) convertView.findViewById(R.id.tv_radio_state);
		switch (radio.downloadState) {
		case RadioListAdapter.STATE_DONE:
			stateText.setText(R.string.radio_downloaded);
			break;
		case RadioListAdapter.STATE_FAILED:
			stateText.setText(R.string.radio_download_failed);
			break;
		// Any other state, such as downloading, shows the progress field as a percentage; for
		// example, 45 is shown as 45%.
		default:
			stateText.setText(radio.progress + "%");
			break;
		}
		return convertView;
	}
}
