/*
 * Lists the entries of DownloadAdapter's static downloadList and redraws them whenever a Radio
 * event arrives while the fragment is resumed. The empty-state text is chosen once, from the list
 * size when the view is created.
 */
package com.quademex.autobot.view.radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vagoapp.autobot.R;
import com.quademex.autobot.model.Radio;

import de.greenrobot.event.EventBus;

public class DownloadFragment extends Fragment {

	private ListView musicListView;
	TextView emptyText;
    DownloadAdapter downloadAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_musiclist_radio, container,
				false);
		musicListView = (ListView) view.findViewById(R.id.lv_musiclist);
		emptyText = (TextView) view.findViewById(R.id.tv_haveDatas);
		downloadAdapter = new DownloadAdapter(getActivity());
		if (DownloadAdapter.downloadList.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
		musicListView.setAdapter(downloadAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(Radio radio) {
		// Events can arrive on a non-UI thread, so the adapter refresh is posted to the UI thread;
		// the empty-state text is not revisited here.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				downloadAdapter.notifyDataSetChanged();
			}
		});
	}

}
